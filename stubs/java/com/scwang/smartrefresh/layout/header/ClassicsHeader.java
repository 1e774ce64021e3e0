/*
 * Stand-in for SmartRefreshLayout's ClassicsHeader, written for this app's callers.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.RefreshStatusView;

/**
 * The header shown above the list while it is pulled down and while it refreshes.
 */
public class ClassicsHeader extends RefreshStatusView {

    public ClassicsHeader(Context context) {
        super(context, new CharSequence[]{"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"});
    }
}

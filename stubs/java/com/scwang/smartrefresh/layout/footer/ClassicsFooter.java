/*
 * Stand-in for SmartRefreshLayout's ClassicsFooter, written for this app's callers.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.RefreshStatusView;

/**
 * The footer shown below the list while it is pulled up at its end and while more is loaded.
 */
public class ClassicsFooter extends RefreshStatusView {

    public ClassicsFooter(Context context) {
        super(context, new CharSequence[]{"上拉加载更多", "释放立即加载", "正在加载...", "加载完成"});
    }

    /**
     * How long, in ms, "加载完成" stays before the footer hides; 0 hides it at once.
     */
    public ClassicsFooter setFinishDuration(int delay) {
        setFinishDurationInternal(delay);
        return this;
    }

    /**
     * Title text size in sp.
     */
    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSizeTitleInternal(size);
        return this;
    }

    /**
     * Spinner size in dp.
     */
    public ClassicsFooter setDrawableSize(float size) {
        setDrawableSizeInternal(size);
        return this;
    }
}

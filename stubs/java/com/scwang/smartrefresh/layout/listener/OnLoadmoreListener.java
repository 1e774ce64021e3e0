/*
 * Stand-in for SmartRefreshLayout's OnLoadmoreListener, written for this app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull up at the end of the list (or autoLoadmore) starts loading more.
 */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}

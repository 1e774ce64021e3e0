/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener, written for this app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull down (or autoRefresh) starts a refresh.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

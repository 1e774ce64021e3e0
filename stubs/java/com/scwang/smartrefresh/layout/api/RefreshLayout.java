/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface, written for this app's callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What a refresh or load-more listener is handed: the layout, to end what it started.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);
}

/*
 * Controls a refreshing list offers its callers: start, finish after an optional delay, or enable
 * refresh and load-more.
 */
package com.evtetro.xgjy.refresh;

public interface CommonRefresh {

    void autoRefresh();

    void autoLoadmore();

    void finishRefresh();

    void finishLoadmore();

    void finishRefresh(int delayed);

    void finishLoadmore(int delayed);

    void setEnableRefresh(boolean enableRefresh);

    void setEnableLoadmore(boolean enableLoadmore);

}

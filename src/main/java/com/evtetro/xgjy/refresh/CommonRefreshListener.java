/*
 * Callbacks for pull-down refresh and load-more, each given the list to finish.
 */
package com.evtetro.xgjy.refresh;

public interface CommonRefreshListener {

    //下拉刷新
    void onRefresh(CommonRefresh commonRefresh);

    //加载更多
    void onLoadMore(CommonRefresh commonRefresh);

}

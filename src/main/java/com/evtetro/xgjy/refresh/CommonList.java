/*
 * Binds a SmartRefreshLayout and its RecyclerView into one pull-to-refresh, load-more list. The
 * constructor sets up an optional classic footer and header and a vertical linear layout manager.
 * addRefreshListener then routes both gestures to one CommonRefreshListener, handing back this
 * object so the handler can call the CommonRefresh finish methods once its data has loaded. The
 * remaining methods pass straight through to the layout.
 */
package com.evtetro.xgjy.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daoxuehao.daoxuehaoutils.ScreenUtils;
import com.daoxuehao.daoxuehaoutils.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新上拉加载列表
 */
public class CommonList implements CommonRefresh {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView; //列表
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private ClassicsFooter mClassicsFooter;

    public CommonList(View smartRefreshLayout, RecyclerView recyclerView) {
        // Defaults to no header and a footer.
        this(smartRefreshLayout, recyclerView, false, true);
    }

    public CommonList(View smartRefreshLayout, RecyclerView recyclerView, boolean header, boolean footer) {
        mRecyclerView = recyclerView;
        // The first argument must be a SmartRefreshLayout; any other view fails this cast.
        mSmartRefreshLayout = (SmartRefreshLayout) smartRefreshLayout;
        mContext = mSmartRefreshLayout.getContext();
        if (footer) {
            mClassicsFooter = new ClassicsFooter(mContext);
            // Footer finishes with no extra finish duration.
            mClassicsFooter.setFinishDuration(0);
            mClassicsFooter.setTextSizeTitle(13);
            mClassicsFooter.setDrawableSize(13);
            // The footer gets a fixed size: full screen width by 30dp.
            mSmartRefreshLayout.setRefreshFooter(mClassicsFooter, ScreenUtils.getScreenWidth(mContext), SizeUtils.dp2px(mContext, 30));
        } else {
            // So the layout reserves no space for a footer.
            mSmartRefreshLayout.setFooterHeight(0);
        }

        if (header) {
            defaultHeader();
        }

        if (mRecyclerView != null) {
            // Only done when a RecyclerView is given; setLayoutManager needs a non-null
            // RecyclerView.
            setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    //获取Footer view
    public View getFooterView() {
        // Null when the list was built without a footer.
        return mClassicsFooter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public CommonList setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        return this;
    }

    public CommonList setBackgroundColor(int color) {
        mSmartRefreshLayout.setBackgroundColor(color);
        return this;
    }

    public CommonList setBackgroundResource(int backgroundResource) {
        mSmartRefreshLayout.setBackgroundResource(backgroundResource);
        return this;
    }

    public CommonList setFooterBackgroundResource(int backgroundResource) {
        // No-op when built without a footer.
        if (mClassicsFooter != null) {
            mClassicsFooter.setBackgroundResource(backgroundResource);
        }
        return this;
    }

    public CommonList setFooterBackgroundColor(int color) {
        if (mClassicsFooter != null) {
            mClassicsFooter.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * 设置默认下拉刷新头部
     */
    public CommonList defaultHeader() {
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        mSmartRefreshLayout.setRefreshHeader(classicsHeader);
        return this;
    }

    /**
     * 添加 刷新listener
     */
    public CommonList addRefreshListener(final CommonRefreshListener commonRefreshListener) {
        // Captured so the callbacks hand the listener this list as its CommonRefresh.
        final CommonList commonList = this;
        // Both setters replace any listener set before, so only the last CommonRefreshListener
        // passed here receives events.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                commonRefreshListener.onRefresh(commonList);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                commonRefreshListener.onLoadMore(commonList);
            }
        });
        return this;
    }


    @Override
    public void autoRefresh() {
        if (mSmartRefreshLayout == null) return;
        // Zero delay starts the refresh straight away.
        mSmartRefreshLayout.autoRefresh(0);
    }

    @Override
    public void autoLoadmore() {
        mSmartRefreshLayout.autoLoadmore();
    }

    @Override
    public void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadmore() {
        mSmartRefreshLayout.finishLoadmore();
    }

    @Override
    public void finishRefresh(int delayed) {
        // The delay is passed to SmartRefreshLayout unchanged.
        mSmartRefreshLayout.finishRefresh(delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        mSmartRefreshLayout.finishLoadmore(delayed);
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        mSmartRefreshLayout.setEnableRefresh(enableRefresh);
    }

    @Override
    public void setEnableLoadmore(boolean enableLoadmore) {
        mSmartRefreshLayout.setEnableLoadmore(enableLoadmore);
    }

}

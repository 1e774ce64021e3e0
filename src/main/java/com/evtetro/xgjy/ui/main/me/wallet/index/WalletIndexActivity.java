/*
 * Shows the user's wallet transaction list as pages, with pull-to-refresh and load-more. initView
 * sets up the list, then asks the presenter for page 1. Refresh resets mPage to 1, and load-more
 * increments it before asking. The presenter hands each response to loadWalletSuccess, which
 * replaces or appends rows depending on mPage and switches load-more on or off by comparing pages
 * with last_page. mPage therefore always holds the page last requested, and it is stepped back
 * when a later page comes back with a non-200 code.
 */
package com.evtetro.xgjy.ui.main.me.wallet.index;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.refresh.CommonList;
import com.evtetro.xgjy.refresh.CommonRefresh;
import com.evtetro.xgjy.refresh.CommonRefreshListener;
import com.evtetro.xgjy.ui.bean.FinancialBean;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WalletIndexActivity extends BaseMVPFrameActivity<WalletIndexPresenter, WalletIndexModel> implements WalletIndexContract.View, IBridgeActvity {

    public static final String KEY_GUIDE_BEAN = "KEY_GUIDE_BEAN";

    private RecyclerView mRecyclerView;
    /**
     * 1-based number of the page most recently requested, shared by the refresh listener and
     * loadWalletSuccess.
     */
    private int mPage = 1;
    private CommonList mCommonList;
    private EmptyView mEmptyView;
    private WalletListAdapter mWalletListAdapter;
    private User.DataBean mUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_rv_sr;
    }

    @Override
    public void initData() {
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("明细");
        mRecyclerView = findViewById(R.id.rv_comm);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(WalletIndexActivity.this));
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        mCommonList = new CommonList(refreshLayout, mRecyclerView, true, true);
        mEmptyView = new EmptyView(this, mRecyclerView);
        initAdapter();
        // The first load happens here, so mUser must already be set by initData.
        mPresenter.getWalletList(mUser.getId(), mUser.getToken(), mPage);
    }

    //初始化recycview
    private void initAdapter() {
        mWalletListAdapter = new WalletListAdapter(R.layout.item_wallet_me);
        mRecyclerView.setAdapter(mWalletListAdapter);
        mWalletListAdapter.setEmptyView(mEmptyView);
    }

    @Override
    public void initListener() {
        //下拉刷新，上拉加载
        mCommonList.addRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefresh refreshLayout) {
                mPage = 1;
                mPresenter.getWalletList(mUser.getId(), mUser.getToken(), mPage);
            }

            @Override
            public void onLoadMore(CommonRefresh refreshLayout) {
                // The page is advanced before the response arrives; loadWalletSuccess undoes this
                // when the response code is not 200.
                mPage++;
                mPresenter.getWalletList(mUser.getId(), mUser.getToken(), mPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void loadWalletSuccess(FinancialBean financialBean) {
        // Both indicators are stopped whatever started the request, because a single callback
        // serves refresh and load-more.
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
        if (financialBean.getCode() == 200) {
            FinancialBean.DataBeanX data = financialBean.getData();
            if (data != null) {
                // The empty view is toggled only by whether the returned page has rows.
                if (!data.getData().isEmpty()) {
                    mEmptyView.isShowEmptyView(false);
                } else {
                    mEmptyView.isShowEmptyView(true);
                }
                // Page 1 replaces the list and re-enables load-more, which a previous last page
                // may have turned off. It then turns load-more off again if there is only one
                // page. With last_page 3, page 1 enables load-more, page 2 appends and keeps it
                // on, and page 3 appends and turns it off because current_page equals last_page.
                if (mPage == 1) {
                    mCommonList.setEnableLoadmore(true);
                    mWalletListAdapter.setNewData(data.getData());
                    if (data.getLast_page() == 1) {
                        mCommonList.setEnableLoadmore(false);
                    }

                } else {
                    if (mPage <= data.getLast_page()) {
                        mWalletListAdapter.addData(data.getData());
                        mCommonList.setEnableLoadmore(true);
                        if (data.getCurrent_page() == data.getLast_page()) {
                            mCommonList.setEnableLoadmore(false);
                        }
                    } else {
                        mCommonList.setEnableLoadmore(false);
                    }
                }
            }
        } else if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * Binds remark, creation time and amount for each row. Type "1" is shown as income with "+" in
     * red-orange. Any other type, including null, is shown with a dash in grey.
     */
    public class WalletListAdapter extends BaseQuickAdapter<FinancialBean.DataBeanX.DataBean, BaseViewHolder> {
        public WalletListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, FinancialBean.DataBeanX.DataBean dataBean) {
            helper.setText(R.id.tv_title, dataBean.getRemark())
                    .setText(R.id.tv_time, dataBean.getCreated_at());
            if ("1".equals(dataBean.getType())) {
                helper.setText(R.id.tv_pice, "+" + dataBean.getAmount()).setTextColor(R.id.tv_pice, Color.parseColor("#FF6347"));
            } else {
                helper.setText(R.id.tv_pice, "—" + dataBean.getAmount()).setTextColor(R.id.tv_pice, Color.parseColor("#666666"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

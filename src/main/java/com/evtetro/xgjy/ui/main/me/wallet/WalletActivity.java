/*
 * Shows the user's wallet balance, frozen amount and a paged list of account entries, and opens
 * the account-binding, withdrawal, real-name, invoice and detail screens. initView sets the panels
 * by user type and asks WalletPresenter for page 1. The presenter answers through
 * loadWalletSuccess, which uses the shared mPage to decide whether to replace or append the list.
 * The pull-to-refresh and load-more listeners change mPage before each request. Results from child
 * screens either update the cached mWalletBean or, after a withdrawal, post an EventWallet and
 * close the screen.
 */
package com.evtetro.xgjy.ui.main.me.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.refresh.CommonList;
import com.evtetro.xgjy.refresh.CommonRefresh;
import com.evtetro.xgjy.refresh.CommonRefreshListener;
import com.evtetro.xgjy.ui.bean.WalletBean;
import com.evtetro.xgjy.ui.bean.event.EventWallet;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.me.renz.RenzActivity;
import com.evtetro.xgjy.ui.main.me.wallet.bank.BankActivity;
import com.evtetro.xgjy.ui.main.me.wallet.index.WalletIndexActivity;
import com.evtetro.xgjy.ui.main.me.wallet.invoice.InvoiceActivity;
import com.evtetro.xgjy.ui.main.me.wallet.receipt.ReceiptActivity;
import com.evtetro.xgjy.ui.main.me.wallet.withdraw.WithdrawActivity;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WalletActivity extends BaseMVPFrameActivity<WalletPresenter, WalletModel> implements WalletContract.View, IBridgeActvity {
    private TextView mTvWallet;
    private TextView mTvFreeze;
    private RecyclerView mRecyclerView;
    private CommonList mCommonList;
    /**
     * The 1-based page of the latest request: refresh resets it to 1, load-more increments it, and
     * a non-200 reply to a later page steps it back.
     */
    private int mPage = 1;
    private WalletListAdapter mWalletListAdapter;
    private EmptyView mEmptyView;
    private User.DataBean mUser;
    /**
     * Null until the first successful load. The account and withdraw buttons do nothing while it
     * is null, so every bind screen is launched only once it is set.
     */
    private WalletBean.DataBeanX mWalletBean;
    /**
     * Request codes that onActivityResult uses to tell the real-name, withdraw and bind screens
     * apart.
     */
    private static int KEY_RZ_CODE = 18;
    private static int KEY_TX_WALLET_CODE = 17;
    private boolean mIsTxSuccess = false;//提现成功 退出需要设置
    private static int KEY_BIND_WALLET_CODE = 16;
    private TextView mTvFp;
    /**
     * mViewQy is shown only for type 2. mViewMe is shown only for types other than 1 and 2.
     */
    private View mViewQy,mViewMe;
    private TextView mTvHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("我的钱包");
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        mViewQy = findViewById(R.id.view_qy);
        mViewMe = findViewById(R.id.view_me);
        mTvFp = findViewById(R.id.tv_fp);
        mTvHint = findViewById(R.id.tv_yqmx_title);
        if (mUser.getType() == 2) {//获取是否是企业:1普通注册，2企业注册 3游客
            mViewQy.setVisibility(View.VISIBLE);
            mViewMe.setVisibility(View.GONE);
            mTvFp.setVisibility(View.VISIBLE);
        } else if (mUser.getType() == 1) {
            mViewQy.setVisibility(View.GONE);
            mViewMe.setVisibility(View.GONE);
            mTvFp.setVisibility(View.GONE);
            addRightBtnInToolbar();
        } else {
            mViewQy.setVisibility(View.GONE);
            mViewMe.setVisibility(View.VISIBLE);
            mTvFp.setVisibility(View.GONE);
            addRightBtnInToolbar();
        }

        /*
      返回监听器
     */
        getToolBarManager().addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list, CommonList and adapter are all set up before the first request, because
        // loadWalletSuccess uses each of them.
        mTvWallet = findViewById(R.id.tv_wallet);
        mTvFreeze = findViewById(R.id.tv_freeze);
        mRecyclerView = findViewById(R.id.rv_qymx);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        mCommonList = new CommonList(refreshLayout, mRecyclerView, true, true);
        mEmptyView = new EmptyView(this, mRecyclerView);
        initAdapter();
        mPresenter.getWalletList(mUser.getId(), mUser.getToken(), mPage);
    }

    private void addRightBtnInToolbar() {
        TextView textView = (TextView) getToolBarManager().createItemTextView("明细  ");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.startLFTActivity(WalletActivity.this, WalletIndexActivity.class);
            }
        });
        getToolBarManager().addRightItem(textView);
    }

    @Override
    public void initListener() {
        mCommonList.addRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefresh commonRefresh) {
                //下拉刷新
                mPage = 1;
                // Starting again at page 1 makes loadWalletSuccess replace the list rather than
                // append to it.
                mPresenter.getWalletList(mUser.getId(), mUser.getToken(), mPage);
            }


            @Override
            public void onLoadMore(CommonRefresh commonRefresh) {
                //上拉加载更多
                mPage++;
                // mPage is raised before the request, so the response is treated as the next page
                // and appended.
                mPresenter.getWalletList(mUser.getId(), mUser.getToken(), mPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_num: //点击查看已绑定的账号
                if (mWalletBean == null) break;
                // Type 2 users manage a bank account in BankActivity, and other types use
                // ReceiptActivity. The "isband" extra is added only when is_set_receipt is 1. Both
                // paths use KEY_BIND_WALLET_CODE, so a RESULT_OK from either sets the flag to 1.
                if (mUser.getType() == 2) {//账号类型:1普通注册，2企业注册 3游客
                    if (mWalletBean.getIs_set_receipt() == 1) {//是否是新装户:0新装户，1旧装户

                        Intent intent = new Intent(WalletActivity.this, BankActivity.class);
                        intent.putExtra("isband", true);
                        startActivityForResult(intent, KEY_BIND_WALLET_CODE);//修改
                    } else {
                        startActivityForResult(new Intent(WalletActivity.this, BankActivity.class), KEY_BIND_WALLET_CODE);//新增
                    }

                } else {
                    if (mWalletBean.getIs_set_receipt() == 1) {//是否是旧装户:0新装户，1旧装户
                        Intent intent = new Intent(WalletActivity.this, ReceiptActivity.class);
                        intent.putExtra("isband", true);
                        startActivityForResult(intent, KEY_BIND_WALLET_CODE);//修改
                    } else {
                        startActivityForResult(new Intent(WalletActivity.this, ReceiptActivity.class), KEY_BIND_WALLET_CODE);//新增
                    }

                }

                break;
            case R.id.tv_rz_me:
                startActivityForResult(new Intent(WalletActivity.this, RenzActivity.class), KEY_RZ_CODE);
                break;
            case R.id.tv_tx: //提现
                if (mWalletBean == null) break;
                // Withdrawal opens only when is_set_receipt is 1, and the current balance is
                // passed as "wallet". Otherwise the user is sent to bind an account first: a type
                // 1 user with flag 0 lands in ReceiptActivity.
                if (mWalletBean.getIs_set_receipt() == 1) { //是否是旧装户:0新装户，1旧装户
                    Intent intent = new Intent(WalletActivity.this, WithdrawActivity.class);
                    intent.putExtra("wallet", mWalletBean.getAccount());
                    startActivityForResult(intent, KEY_TX_WALLET_CODE);
                } else {
                    if (mUser.getType() == 2) {
                        startActivityForResult(new Intent(WalletActivity.this, BankActivity.class), KEY_BIND_WALLET_CODE);
                    } else {
                        startActivityForResult(new Intent(WalletActivity.this, ReceiptActivity.class), KEY_BIND_WALLET_CODE);
                    }
                }
                break;
            case R.id.tv_fp: //发票
                UIUtils.startLFTActivity(WalletActivity.this, InvoiceActivity.class);
                break;

        }
    }

    private void initAdapter() {
        mWalletListAdapter = new WalletListAdapter(R.layout.item_wallet_qy);
        mRecyclerView.setAdapter(mWalletListAdapter);
        mWalletListAdapter.setEmptyView(mEmptyView);
        //条目点击事件
        mWalletListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful bind the flag is set locally without reloading. The next tap on tv_tx
        // then goes straight to WithdrawActivity, and tv_account_num opens with "isband".
        if (requestCode == KEY_BIND_WALLET_CODE && resultCode == RESULT_OK) {
            mWalletBean.setIs_set_receipt(1);//修改成旧的
        } else if (requestCode == KEY_TX_WALLET_CODE && resultCode == RESULT_OK) {//提现
            // After a successful withdrawal the flag is set, an EventWallet(true) is posted and
            // this screen closes.
            mIsTxSuccess = true;
            EventUtils.send(new EventWallet(true));
            finish();
        } else if (requestCode == KEY_RZ_CODE && resultCode == RESULT_OK) {//实名认证
            // After a successful real-name check, view_me is hidden for the types that show it.
            if (mUser.getType() != 2) {
                mViewMe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsTxSuccess) {//是提现进来的 返回更新
            // The result is set before super.onBackPressed so that it reaches the calling screen.
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }

    private void request() {
        mPresenter.getWalletList(mUser.getId(), mUser.getToken(), 1);
    }

    @Override
    public void loadWalletSuccess(WalletBean walletBean) {
        // Both indicators are stopped because the callback cannot tell whether a refresh or a
        // load-more made the request.
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
        // Any code other than 200 leaves the balance, the list and mWalletBean unchanged, and
        // steps a load-more's mPage back so the next one asks for the same page again.
        if (walletBean.getCode() == 200) {//请求成功
            mWalletBean = walletBean.getData();
            mTvWallet.setText(walletBean.getData().getAccount() + "");
            mTvFreeze.setText("冻结金额：" + walletBean.getData().getFrozen_amount() + "元");
            WalletBean.DataBeanX.FinancialBean financialBean = walletBean.getData().getFinancial();

            // With no financial block, the balance still updates but the list and the load-more
            // state are left as they were.
            if (financialBean != null) {
                if (!financialBean.getData().isEmpty()) {
                    mEmptyView.isShowEmptyView(false);
                } else {
                    mEmptyView.isShowEmptyView(true);
                }
                // Example with last_page 3: page 1 replaces the data with load-more on, page 2 is
                // appended with it still on, and page 3 is appended and, since current_page equals
                // last_page, turns it off.
                if (mPage == 1) {
                    mCommonList.setEnableLoadmore(true);
                    mWalletListAdapter.setNewData(financialBean.getData());
                    // A single page of results turns load-more off at once.
                    if (financialBean.getLast_page() == 1) {
                        mCommonList.setEnableLoadmore(false);
                    }
                } else {
                    if (mPage <= financialBean.getLast_page()) {
                        mWalletListAdapter.addData(financialBean.getData());
                        mCommonList.setEnableLoadmore(true);
                        if (financialBean.getCurrent_page() == financialBean.getLast_page()) {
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
     * Binds one account entry per row: the remark, the creation time and the signed, coloured
     * amount.
     */
    public class WalletListAdapter extends BaseQuickAdapter<WalletBean.DataBeanX.FinancialBean.DataBean, BaseViewHolder> {

        public WalletListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletBean.DataBeanX.FinancialBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getRemark());
            helper.setText(R.id.tv_time, item.getCreated_at());
            // Type is compared as the string "1", and this call also handles null. Any other
            // value, null included, is shown as an outgoing "-" amount in grey.
            if ("1".equals(item.getType())) {
                helper.setText(R.id.tv_pice, "+" + item.getAmount()).setTextColor(R.id.tv_pice, Color.parseColor("#FF6347"));
            } else {
                helper.setText(R.id.tv_pice, "-" + item.getAmount()).setTextColor(R.id.tv_pice, Color.parseColor("#666666"));
            }
        }
    }
}

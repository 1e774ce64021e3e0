/*
 * Shows the logged-in user's messages in a RecyclerView. initView builds the list, its empty view
 * and a progress dialog, and attaches the adapter. initListener then starts request, which fetches
 * messages with the stored user's id and token. On a code-200 reply, request toggles the empty
 * view and replaces the adapter's rows. request uses fields that initView creates, so initView
 * must run first.
 */
package com.evtetro.xgjy.ui.main.me.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.MsgListBean;
import com.evtetro.xgjy.view.EmptyView;
import com.evtetro.xgjy.view.LftProgressDlg;

public class MsgActivity extends BaseActivity {

    public static final String KEY_GUIDE_BEAN = "KEY_GUIDE_BEAN";

    private RecyclerView mRecyclerView;
    private MsgListAdapter mMsgListAdapter;
    private EmptyView mEmptyView;
    private LftProgressDlg mLftProgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_common_rv);
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("消息列表");
        mRecyclerView = findViewById(R.id.rv_comm);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is bound to the recycler view here and handed to the adapter in
        // initAdapter, so it must exist before initAdapter runs.
        mEmptyView = new EmptyView(this, mRecyclerView);
        mLftProgressDlg = new LftProgressDlg(this);
        initAdapter();
    }

    @Override
    public void initListener() {
        // request dereferences mLftProgressDlg, mEmptyView and mMsgListAdapter, so initView must
        // already have built them.
        request();
    }

    private void initAdapter() {
        mMsgListAdapter = new MsgListAdapter(R.layout.item_view_msg);
        mRecyclerView.setAdapter(mMsgListAdapter);
        mMsgListAdapter.setEmptyView(mEmptyView);
    }

    /**
     * The switch has no cases, so every click is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Binds each message row to item_view_msg, putting the message text in tv_title and the
     * creation time string in tv_time.
     */
    private class MsgListAdapter extends BaseQuickAdapter<MsgListBean.DataBean, BaseViewHolder> {

        public MsgListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgListBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getMessage());
            helper.setText(R.id.tv_time, item.getCreated_at());
        }
    }

    private void request() {
        // Requires a stored user, because the id and token sent with the message call are read
        // from it without a null check.
        User.DataBean dataBean = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi()
                .message(dataBean.getId(), dataBean.getToken())
                .compose(RxSchedulerHelper.justIoMain())
                .subscribe(new ProgressSubscriber<MsgListBean>(mLftProgressDlg) {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed on every terminal path (completed, error and
                        // each result), so it cannot stay open after the call ends.
                        mLftProgressDlg.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent's error handling runs before the dialog is closed.
                        super.onError(e);
                        mLftProgressDlg.dismiss();
                    }

                    @Override
                    public void onNext(MsgListBean bean) {
                        mLftProgressDlg.dismiss();
                        // Only a non-null reply with code 200 changes the screen. For example, a
                        // reply with code 500 leaves the previous rows and empty-view state as
                        // they were.
                        if (bean != null && bean.getCode() == 200) {
                            if (!bean.getData().isEmpty()) {
                                mEmptyView.isShowEmptyView(false);
                            } else {
                                mEmptyView.isShowEmptyView(true);
                            }
                            // setNewData replaces the whole list, so a repeated request shows only
                            // the latest rows and does not append.
                            mMsgListAdapter.setNewData(bean.getData());
                        }
                    }
                });

    }
}

/*
 * Lists usage guides in a RecyclerView and opens a tapped one in GuideInfoActivity. initView
 * builds the list, adapter and empty view. initListener then asks the presenter for the list using
 * the stored user's id and token. The presenter calls back loadListSuccess, which toggles the
 * empty view and replaces the adapter data. The tapped item travels as a serializable extra under
 * KEY_GUIDE_BEAN.
 */
package com.evtetro.xgjy.ui.main.me.guide;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.ui.bean.GuideListBean;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.me.guide.guideinfo.GuideInfoActivity;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.EmptyView;

/**
 * <pre>
 * desc   : 指南
 *
 * </pre>
 */
public class GuideActivity extends BaseMVPFrameActivity<GuidePresenter, GuideModel> implements GuideContract.View, IBridgeActvity {

    /**
     * Extra key shared with GuideInfoActivity, which reads the bean back under this same name.
     */
    public static final String KEY_GUIDE_BEAN = "KEY_GUIDE_BEAN";
    private GuideListAdapter mGuideListAdapter;

    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_rv;
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("使用指南");

        mRecyclerView = findViewById(R.id.rv_comm);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is built against the RecyclerView here and attached to the adapter in
        // initAdapter, so it must exist before initAdapter runs.
        mEmptyView = new EmptyView(this, mRecyclerView);

        initAdapter();
    }

    private void initAdapter() {
        mGuideListAdapter = new GuideListAdapter(R.layout.item_view_guide);
        mRecyclerView.setAdapter(mGuideListAdapter);
        mGuideListAdapter.setEmptyView(mEmptyView);

        mGuideListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips a position that has no item.
                GuideListBean.DataBean dataBean = (GuideListBean.DataBean) adapter.getItem(position);
                if (dataBean != null) {
                    Intent intent = new Intent(GuideActivity.this,GuideInfoActivity.class);
                    intent.putExtra(KEY_GUIDE_BEAN, dataBean);
                    UIUtils.startLFTActivity(GuideActivity.this, intent);
                }
            }
        });

    }


    @Override
    public void initListener() {
        User.DataBean dataBean = UserStore.getUser().getData();
        // Loading starts here, after initView has created the adapter that loadListSuccess fills.
        // It also needs a logged-in user in UserStore.
        mPresenter.getGuideList(dataBean.getId(), dataBean.getToken());
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // No view ids are handled yet; every click falls to default.
        switch (vId) {
            default:
                break;
        }
    }

    @Override
    public void loadListSuccess(GuideListBean guideListBean) {
        // A reply with a code other than 200 leaves the current list and empty view untouched. An
        // empty data list shows the empty view, and setNewData replaces the previous items rather
        // than appending to them.
        if (guideListBean.getCode() == 200) {
            if(!guideListBean.getData().isEmpty()){
                mEmptyView.isShowEmptyView(false);
            }else{
                mEmptyView.isShowEmptyView(true);
            }
            mGuideListAdapter.setNewData(guideListBean.getData());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Each row shows only the guide title; the content is shown on the detail screen.
     */
    private class GuideListAdapter extends BaseQuickAdapter<GuideListBean.DataBean, BaseViewHolder> {

        public GuideListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuideListBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getGuide_title());
        }

    }


}

/*
 * Shows the members who applied for a task, passed in as a TaskDetailBean.DataBean extra, and lets
 * the user confirm a member's arrival, phone them or open feedback about them. A confirm tap
 * remembers the row and sends a request through MemberPresenter and MemberModel.
 * confirmArrivalSuccess then sets that row's status to arrived and rebinds it. The toolbar shows
 * the task's order_count over its people_number, and leaving the screen sets RESULT_OK.
 */
package com.evtetro.xgjy.ui.main.order.member;

import android.content.Intent;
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
import com.evtetro.xgjy.ui.bean.ConfirmBean;
import com.evtetro.xgjy.ui.bean.TaskDetailBean;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.me.feedback.FeedBackActivity;
import com.evtetro.xgjy.ui.main.order.info.OrderInfoActivity;
import com.evtetro.xgjy.util.Util;
import com.evtetro.xgjy.view.EmptyView;

import rx.functions.Action1;

public class MemberActivity extends BaseMVPFrameActivity<MemberPresenter,MemberModel> implements MemberContract.View, IBridgeActvity {

    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private MemberListAdapter mMemberListAdapter;
    private TaskDetailBean.DataBean mDataNum;
    private User.DataBean mUse;
    /**
     * Row of the latest confirm tap, -1 before any tap. The response updates whichever row is held
     * here when it arrives, together with mApplyBean.
     */
    private int mPosition = -1;
    /**
     * Set once from order_count. A confirmed arrival does not change it or the toolbar text.
     */
    private int mPerson = 0;
    private TaskDetailBean.DataBean.ApplyBean mApplyBean;
    /**
     * Screen mode read from the intent, 0 by default. Mode 3 shows every row as arrived with its
     * button disabled.
     */
    private int mType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_rv;
    }

    @Override
    public void initData() {
        mUse = UserStore.getUser().getData();
        Intent intent = getIntent();
        mDataNum = (TaskDetailBean.DataBean) intent.getSerializableExtra(OrderInfoActivity.KEY_MEMBER_NUM);
        mType = intent.getIntExtra(OrderInfoActivity.KEY_TYPE,mType);
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("查看成员");
        TextView textView = (TextView) getToolBarManager().getRightView();
        mRecyclerView = findViewById(R.id.rv_comm);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyView = new EmptyView(this,mRecyclerView);
        if (mDataNum != null){
            textView.setVisibility(View.VISIBLE);
            mPerson = mDataNum.getOrder_count();
            // An order_count of 3 and a people_number of 5 give " 3/5", with a leading space.
            textView.setText(" "+mPerson + "/" + mDataNum.getPeople_number());
        }

        initAdapter();

        getToolBarManager().addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        mMemberListAdapter = new MemberListAdapter(R.layout.item_member);
        mRecyclerView.setAdapter(mMemberListAdapter);
        mMemberListAdapter.setEmptyView(mEmptyView);
        // Without the extra the adapter stays empty, and the empty view keeps its own default
        // state.
        if (mDataNum != null){
            mMemberListAdapter.setNewData(mDataNum.getApply());
            if (!mDataNum.getApply().isEmpty()){
                mEmptyView.isShowEmptyView(false);
            }else {
                mEmptyView.isShowEmptyView(true);
            }
        }


        mMemberListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final TaskDetailBean.DataBean.ApplyBean applyBean = (TaskDetailBean.DataBean.ApplyBean) adapter.getItem(position);
                if (applyBean == null)return;
                // Only the three child ids registered in convert reach this switch.
                switch (view.getId()){

                    case R.id.tv_sure://确认到场
                        mPosition = position;
                        mApplyBean = applyBean;
                        // Sends the current user's id and token with the applicant record's id.
                        mPresenter.confirmArrival(mUse.getId(),mUse.getToken(),applyBean.getId());
                        break;
                    case R.id.tv_call: //打电话
                        grantPhone(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Dials only when the phone permission was granted.
                                if (aBoolean) Util.callPhone(MemberActivity.this,applyBean.getPhone());
                            }
                        });
                        break;
                    case R.id.tv_feedback://反馈
                        Intent intent = new Intent(MemberActivity.this,FeedBackActivity.class);
                        intent.putExtra(FeedBackActivity.APPLY_BEAN,applyBean);
                        startActivity(intent);
                        break;

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void confirmArrivalSuccess(ConfirmBean confirmBean) {
        // The row changes only for a 200 code with non-null data. Any other answer leaves it as it
        // was.
        if (confirmBean.getCode() == 200 && confirmBean.getData() != null){
            mApplyBean.setStatus("2");
            // Rebinding with status "2" makes convert show "已到场" with the button disabled.
            mMemberListAdapter.notifyItemChanged(mPosition,mApplyBean);
        }
    }

    public class MemberListAdapter extends BaseQuickAdapter<TaskDetailBean.DataBean.ApplyBean, BaseViewHolder>{

        public MemberListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskDetailBean.DataBean.ApplyBean item) {
            helper.setText(R.id.tv_name,item.getPersonal_name());
            helper.addOnClickListener(R.id.tv_call);
            helper.addOnClickListener(R.id.tv_sure);
            helper.addOnClickListener(R.id.tv_feedback);

            TextView tvButton = helper.getView(R.id.tv_sure);

            // Mode 3 returns before the status switch, so item status is ignored.
            if (mType == 3) {
                helper.setText(R.id.tv_sure, "已到场");
                tvButton.setEnabled(false);
                return;
            }

            switch (item.getStatus()){
                case "1"://未到场
                    helper.setText(R.id.tv_sure,"确认到场");
                    tvButton.setEnabled(true);
                    break;
                case "2"://已到场
                    helper.setText(R.id.tv_sure,"已到场");
                    tvButton.setEnabled(false);
                    break;
                // Status "3" (did not come) shows as not arrived, with the button disabled. Any value
                // not listed leaves the button text and enabled state untouched.
                case "3":
                    helper.setText(R.id.tv_sure,"未到场");
                    tvButton.setEnabled(false);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit through back, including the toolbar back button, returns RESULT_OK, whether
        // or not any arrival was confirmed.
        setResult(RESULT_OK,new Intent());
        super.onBackPressed();
    }
}

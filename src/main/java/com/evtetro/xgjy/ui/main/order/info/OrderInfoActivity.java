/*
 * Shows an order or a task passed in the intent, as an order bean, a task bean or both. initData
 * reads the beans and a status type, and initLoad fills the fields from the order bean if present,
 * else from the task bean, then shows or hides sections by user type 2 and by status 1 to 3. With
 * a task bean, initListener fetches the task detail for the member count and escrow, and an OK
 * result from MemberActivity fetches it again. Clicks confirm completion, request fresh task info,
 * dial the contact after the phone permission, list members or open feedback.
 */
package com.evtetro.xgjy.ui.main.order.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.BaseSubscriber;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.bean.TaskDetail;
import com.evtetro.xgjy.ui.bean.TaskDetailBean;
import com.evtetro.xgjy.ui.bean.event.EventPublish;
import com.evtetro.xgjy.ui.bean.event.EventWallet;
import com.evtetro.xgjy.ui.main.hall.task.TaskFragment;
import com.evtetro.xgjy.ui.main.hall.task.taskInfo.TaskInfoActivity;
import com.evtetro.xgjy.ui.main.me.feedback.FeedBackActivity;
import com.evtetro.xgjy.ui.main.order.member.MemberActivity;
import com.evtetro.xgjy.ui.main.order.task.OrderTaskFragment;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.Util;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.ToastMgr;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 订单详情页面
 */
public class OrderInfoActivity extends BaseActivity {

    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Stays 0 when no bean was passed; the status switch has no case for 0, so the status image
     * keeps its layout default.
     */
    private int mType = 0;
    /**
     * Order bean; when present it takes priority in initLoad, check, the phone number and the
     * feedback extra.
     */
    private BaseListBean.DataBean mDataBean;

    /**
     * Task bean; taskDetail and confirmComplete return early without it.
     */
    private BaseListBean.DataBean mTaskBean;
    private User.DataBean mUser;
    private TextView mTitle, mTvOrderBH, mTvName, mTvOrderPublishData, mTvOrderName, mTvOrderNum, mTvOrderFee, mTvOrderStartData, mTvOrderEndData, mTvPublish, mTvNum, mTvFeed, mCheck, mQyCheck;
    private ImageView mImage;
    private View mQy, mCallPhone, mQySure;
    private TextView mContact;
    public static final String KEY_MEMBER_NUM = "KEY_MEMBER_NUM";
    /**
     * Null until a taskDetail request succeeds, so tapping the member count earlier passes null to
     * MemberActivity.
     */
    private TaskDetailBean.DataBean mDataNum;
    /**
     * Request code for MemberActivity, matched in onActivityResult.
     */
    private static final int KEY_MEMBER_CODE = 1;
    public static final String KEY_TASK_SIGN = "KEY_TASK_SIGN";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_order_info);
    }

    @Override
    public void initData() {
        // initLoad and check call methods on this user without a null check, so a stored user is
        // required.
        mUser = UserStore.getUser().getData();

        Intent intent = getIntent();
        // The type extra is read only when a bean is present; both reads use the same key and
        // default, so reading it twice gives the same value.
        mDataBean = (BaseListBean.DataBean) intent.getSerializableExtra(OrderTaskFragment.KEY_ORDER_DATE_BEAN);
        if (mDataBean != null) {
            mType = intent.getIntExtra(OrderTaskFragment.KEY_ORDER_TYPE, mType);
        }
        mTaskBean = (BaseListBean.DataBean) intent.getSerializableExtra(OrderTaskFragment.KEY_TASK_DATE_BEAN);
        if (mTaskBean != null) {
            mType = intent.getIntExtra(OrderTaskFragment.KEY_ORDER_TYPE, mType);
        }
    }

    @Override
    public void initView() {
        mTitle = findViewById(R.id.tv_title);
        mTvOrderBH = findViewById(R.id.tv_order_bh);
        mTvName = findViewById(R.id.tv_name);
        mTvOrderPublishData = findViewById(R.id.tv_order_publish_data);
        mTvOrderName = findViewById(R.id.tv_order_name);
        mTvOrderNum = findViewById(R.id.tv_order_num);
        mTvOrderFee = findViewById(R.id.tv_order_fee);
        mTvOrderStartData = findViewById(R.id.tv_order_start_data);
        mTvOrderEndData = findViewById(R.id.tv_order_end_data);
        mImage = findViewById(R.id.iv_ic);
        mQy = findViewById(R.id.view_qiye);
        mQySure = findViewById(R.id.view_sure);
        mCallPhone = findViewById(R.id.view_call_phone);
        mTvPublish = findViewById(R.id.tv_publish);
        mTvNum = findViewById(R.id.tv_num);
        mTvFeed = findViewById(R.id.tv_feed);
        mCheck = findViewById(R.id.tv_check);
        mQyCheck = findViewById(R.id.tv_check_qy);
        mContact = findViewById(R.id.tv_contact);
    }

    @Override
    public void initLoad() {
        // Requires at least one bean, since the else branch uses mTaskBean directly. The two beans
        // are read through different getters: the order bean uses task_title, task_fee and
        // task_time, the task bean uses title, fee and start_time.
        if (mDataBean != null) {
            mTitle.setText(mDataBean.getTask_title());
            mTvOrderBH.setText(mDataBean.getTask_sn());
            mTvName.setText(mDataBean.getCompany_name());
            mTvOrderPublishData.setText(mDataBean.getPublish_time());
            mTvOrderName.setText(mDataBean.getTask_title());
            mTvOrderNum.setText(String.valueOf(mDataBean.getPeople_number()));
            mTvOrderFee.setText(String.valueOf(mDataBean.getTask_fee()));
            mTvOrderStartData.setText(mDataBean.getTask_time());
            mTvOrderEndData.setText(mDataBean.getSign_end_time());
            mContact.setText(mDataBean.getContact_name());
        } else {
            mTitle.setText(mTaskBean.getTitle());
            mTvOrderBH.setText(mTaskBean.getTask_sn());
            mTvName.setText(mTaskBean.getCompany_name());
            mTvOrderPublishData.setText(mTaskBean.getPublish_time());
            mTvOrderName.setText(mTaskBean.getTitle());
            mTvOrderNum.setText(String.valueOf(mTaskBean.getPeople_number()));
            mTvOrderFee.setText(String.valueOf(mTaskBean.getFee()));
            mTvOrderStartData.setText(mTaskBean.getStart_time());
            mTvOrderEndData.setText(mTaskBean.getSign_end_time());
            mContact.setText(mTaskBean.getContact_name());
        }
        // For user type 2 the title switches to the task wording, the mQy section is shown and the
        // call and check views are hidden; any other user sees the check view.
        if (mUser.getType() == 2) {
            getToolBarManager().setCenterText("任务详情");
            mQy.setVisibility(View.VISIBLE);
            mCallPhone.setVisibility(View.GONE);
            mCheck.setVisibility(View.GONE);
        } else {
            mCheck.setVisibility(View.VISIBLE);
            getToolBarManager().setCenterText("订单详情");
        }
        // Runs after the user-type block, so status 1 makes the check and publish views visible
        // again for type 2, statuses 2 and 3 show the mQy check view for type 2, and status 3 also
        // hides the confirm view for everyone.
        switch (mType) {
            case 1:
                if (mUser.getType() == 2) {
                    mCheck.setVisibility(View.VISIBLE);
                    mTvPublish.setVisibility(View.VISIBLE);
                }
                mImage.setBackgroundResource(R.drawable.ic_onload);
                break;
            case 2:
                if (mUser.getType() == 2) {
                    mQyCheck.setVisibility(View.VISIBLE);
                }
                mImage.setBackgroundResource(R.drawable.ic_processing);
                break;
            case 3:
                if (mUser.getType() == 2) {
                    mQyCheck.setVisibility(View.VISIBLE);
                }
                mQySure.setVisibility(View.GONE);
                mImage.setBackgroundResource(R.drawable.ic_finish);
                break;
        }

    }

    @Override
    public void initListener() {
        // Only a task bean triggers the detail request; a page opened from an order bean alone
        // never shows the member count or escrow.
        if (mTaskBean != null) {
            taskDetail();
        }

    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.view_sure:
                confirmComplete();
                break;
            case R.id.tv_check_qy:
            case R.id.tv_check:
                check();
                break;
            case R.id.view_call_phone:
            case R.id.tv_call:
                // grantPhone reports whether the permission was granted; the callback dials only
                // on true.
                grantPhone(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Dials only after the phone permission is granted, using the
                                // number of whichever bean opened this page.
                                if (aBoolean) {
                                    Util.callPhone(OrderInfoActivity.this, (mDataBean == null ? mTaskBean : mDataBean).getPhone_number().toString().trim());
                                }
                            }
                        });
                break;
            case R.id.view_number:
                Intent numberIntent = new Intent(this, MemberActivity.class);
                // mDataNum may still be null here if the detail request has not yet succeeded.
                numberIntent.putExtra(KEY_MEMBER_NUM, mDataNum);
                numberIntent.putExtra(KEY_TYPE, mType);
                startActivityForResult(numberIntent, KEY_MEMBER_CODE);
                break;
            case R.id.tv_warning:
                Intent intent = new Intent(this, FeedBackActivity.class);
                // Sends the order bean if present, else the task bean.
                intent.putExtra(FeedBackActivity.DATE_BEAN, mDataBean == null ? mTaskBean : mDataBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads the user again from UserStore rather than using mUser. A null response is ignored, a
     * non-200 code shows its message and a network error shows the raw exception text. On success
     * the data is kept in mDataNum for MemberActivity, the count reads as
     * order_count/people_number (3 orders of 10 people shows "3/10"), and the escrow gets a 元
     * suffix.
     */
    private void taskDetail() {
        if (mTaskBean == null) return;
        User.DataBean user = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi().detail(user.getId(), user.getToken(), mTaskBean.getId()).compose(RxSchedulerHelper.justIoMain()).subscribe(new Subscriber<TaskDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastMgr.builder.show(e.toString());
            }

            @Override
            public void onNext(TaskDetailBean taskDetail) {
                if (taskDetail != null) {
                    if (taskDetail.getCode() == 200) {
                        TaskDetailBean.DataBean data = taskDetail.getData();
                        mDataNum = data;
                        mTvNum.setText(data.getOrder_count() + "/" + data.getPeople_number());
                        mTvFeed.setText(String.valueOf(data.getEscrow_amount() + "元"));
                    } else {
                        ToastMgr.builder.show(taskDetail.getMsg());
                    }
                }
            }
        });

    }

    private void orderDetail() {
        User.DataBean user = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi().orderDetail(user.getId(), user.getToken(), mDataBean.getId()).compose(RxSchedulerHelper.justIoMain()).subscribe(new Subscriber<TaskDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastMgr.builder.show(e.toString());
            }

            @Override
            public void onNext(TaskDetail taskDetail) {
                if (taskDetail != null) {
                    if (taskDetail.getCode() == 200) {
                        BaseListBean.DataBean data = taskDetail.getData();
                        mContact.setText(data.getContact_name());
                    } else {
                        ToastMgr.builder.show(taskDetail.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Confirms completion for mTaskBean's id. On code 200 it sends the publish and wallet events
     * and closes the page. Network errors show the failure text.
     */
    private void confirmComplete() {
        // With only an order bean this returns without a request, so the confirm view does nothing
        // on such a page.
        if (mTaskBean == null) return;
        User.DataBean user = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi().confirmComplete(user.getId(), user.getToken(), mTaskBean.getId())
                .compose(RxSchedulerHelper.justIoMain())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(BaseBean beans) {
                        if (beans != null) {
                            if (beans.getCode() == 200) {
                                EventUtils.send(new EventPublish(true));
                                EventUtils.send(new EventWallet(true));
                                finish();
                            } else {
                                ToastMgr.builder.show(beans.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * An order bean supplies its task_id, since its own id is the order's; otherwise the task
     * bean's id is used. Location is sent as "longitude,latitude", e.g. 116.4 and 39.9 give
     * "116.4,39.9". A 200 response opens TaskInfoActivity with the returned data and the sign
     * extra set to -1; any other code shows its message.
     */
    private void check() {
        int task_id = 0;
        if (mDataBean != null) {
            task_id = mDataBean.getTask_id();
        } else {
            task_id = mTaskBean.getId();
        }
        HttpRequest.getInstance().getDSApi().taskDetail(mUser.getId(), mUser.getToken(), mUser.getLongitude() + "," + mUser.getLatitude(), task_id)
                .compose(RxSchedulerHelper.justIoMain())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(TaskDetail beans) {
                        if (beans != null) {
                            if (beans.getCode() == 200) {
                                Intent intent = new Intent(OrderInfoActivity.this, TaskInfoActivity.class);
                                intent.putExtra(TaskFragment.KEY_TASK_DATE_BEAN, beans.getData());
                                intent.putExtra(KEY_TASK_SIGN, -1);
                                UIUtils.startLFTActivity(OrderInfoActivity.this, intent);
                            } else {
                                ToastMgr.builder.show(beans.getMsg());
                            }
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from MemberActivity refreshes, and taskDetail returns at once when no
        // task bean is present.
        if (requestCode == KEY_MEMBER_CODE && resultCode == RESULT_OK) {
            taskDetail();
        }
    }
}

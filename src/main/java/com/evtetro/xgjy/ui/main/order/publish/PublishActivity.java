/*
 * A two-step form screen that creates a new task or edits an existing one. initData reads the
 * intent: the "edit" extra picks the toolbar title, and a serialized task bean, when present, is
 * used by initView to prefill the fields. onClick routes taps: the address opens MapActivity for a
 * result, the time fields open the shared DateDialog, tv_next validates the form and swaps the
 * info panel for the save panel, and tv_save calls edit() or publish(). Both calls post the values
 * captured by next(), so next() must succeed first. On code 200 they pass the returned id to
 * requestSave, which uploads the content text and, on success, opens ResultActivity, sends an
 * EventTask and finishes.
 */
package com.evtetro.xgjy.ui.main.order.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.bean.EditBean;
import com.evtetro.xgjy.ui.bean.TaskCreateBean;
import com.evtetro.xgjy.ui.bean.event.EventTask;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.order.map.MapActivity;
import com.evtetro.xgjy.ui.main.order.task.OrderTaskFragment;
import com.evtetro.xgjy.util.DateUtils;
import com.evtetro.xgjy.util.DecimalInputTextWatcher;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.DateDialog;
import com.evtetro.xgjy.view.LftProgressDlg;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * 发布 / 修改任务
 */

public class PublishActivity extends BaseActivity {
    /**
     * Request code for the map screen; onActivityResult only reads the result when the code
     * matches.
     */
    private static final int KEY_ADDRESS = 1;
    /**
     * Data from the last create response; its id is passed to requestSave.
     */
    private TaskCreateBean.DataBean dataBean;
    private LftProgressDlg mLftProgressDlg;
    /**
     * Value of the "edit" extra. It only chooses the toolbar title; the save button checks
     * mTaskBean instead.
     */
    private String mEditType;
    private EditText mEditTitle, mEditNumber, mEditFee, mEditPublshInfo, mEditPhone, mEditetContact;
    private DateDialog mDialog;
    private TextView mTvAddress, mTvStart, mTvEnd;
    private ScrollView mScrollView;
    private View mVinfo, mVSave;
    /**
     * Task passed in for editing, or null when publishing. When it is non-null, initView prefills
     * the form and tv_save calls edit().
     */
    private BaseListBean.DataBean mTaskBean;
    private User.DataBean mUser;
    /**
     * Snapshot of the form. next() fills title, address, number, fee, phone, start, end and
     * contact, and onActivityResult fills local, city and coordinate. The network calls send these
     * fields rather than the live view text, so running next() again refreshes them.
     */
    private String mAddress, mLocal, mCity, mLocal_coordinate, mContact, mNumber, mFee, mStart, mEnd, mPhone, mTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(false, false, false)));

        // 弹出键盘时平移布局，而不是改变布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_publish);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).
                statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
        // One progress dialog shared by the publish and edit subscribers, which dismiss it
        // themselves.
        mLftProgressDlg = new LftProgressDlg(this);
    }

    /**
     * 初始化页面数据
     */

    @Override
    public void initData() {
        Intent intent = getIntent();
        mEditType = intent.getStringExtra("edit");

        if ("edit".equals(mEditType)) {
            getToolBarManager().setCenterText("修改任务信息");
        } else {
            getToolBarManager().setCenterText("发布任务信息");
        }

        getToolBarManager().addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null when the screen was opened to publish a new task.
        mTaskBean = (BaseListBean.DataBean) intent.getSerializableExtra(OrderTaskFragment.KEY_TASK_DATE_BEAN);
        // The current user; every request below sends its id and token.
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        mDialog = new DateDialog(this);
        mScrollView = findViewById(R.id.scrollview);
        mEditTitle = findViewById(R.id.et_title);
        mEditNumber = findViewById(R.id.et_number);
        mEditFee = findViewById(R.id.et_fee);
        mEditPublshInfo = findViewById(R.id.et_pub_info);
        mEditPhone = findViewById(R.id.et_phnone);
        mEditetContact = findViewById(R.id.et_contact);

        mTvAddress = findViewById(R.id.tv_address);
        mTvStart = findViewById(R.id.tv_time_start);
        mTvEnd = findViewById(R.id.tv_time_end);
        mVinfo = findViewById(R.id.view_publish_info);
        mVSave = findViewById(R.id.view_save);

        // The watcher is attached before the prefill below, so setText on the fee also passes
        // through it.
        mEditFee.addTextChangedListener(new DecimalInputTextWatcher(mEditFee, 15, 2));

        // Prefill for edit mode. The coordinate is kept so that an edit without reopening the map
        // still sends one; mCity is not set here.
        if (mTaskBean != null) {
            mEditTitle.setText(mTaskBean.getTitle());
            mTvAddress.setText(mTaskBean.getLocal());
            mEditNumber.setText(String.valueOf(mTaskBean.getPeople_number()));
            mEditFee.setText(String.valueOf(mTaskBean.getFee()));
            mTvStart.setText(mTaskBean.getStart_time());
            mTvEnd.setText(mTaskBean.getSign_end_time());
            mEditPhone.setText(mTaskBean.getPhone_number());
            mEditPublshInfo.setText(mTaskBean.getContent());
            mEditetContact.setText(mTaskBean.getContact_name());
            mLocal_coordinate = mTaskBean.getLocal_coordinate();
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.view_address:
            case R.id.tv_address:
                // The chosen place comes back in onActivityResult under KEY_ADDRESS.
                startActivityForResult(new Intent(this, MapActivity.class), KEY_ADDRESS);
                break;
            case R.id.tv_time_start:
                mDialog.setType(0);
                // A new buffer on each tap means each opening of the dialog starts from empty
                // text.
                final StringBuffer buffer = new StringBuffer();

                mDialog.setListener(new DateDialog.OnListener() {
                    @Override
                    public void onSelected(Dialog dialog, int year, int month, int day, int hour, int minute) {
                        // Month and day are appended unpadded, while hour and minute are
                        // zero-padded, so hour 9 and minute 5 become "09:05".
                        buffer.append((year + "-" + month + "-" + day));
                        buffer.append(" " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
                        mTvStart.setText(buffer.toString());
                        // The chosen start is also stored on the shared dialog, which is reused
                        // for the end time.
                        mDialog.setStartTime(buffer.toString());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_time_end:
                mDialog.setType(1);

                final StringBuffer bufferEnd = new StringBuffer();

                mDialog.setListener(new DateDialog.OnListener() {
                    @Override
                    public void onSelected(Dialog dialog, int year, int month, int day, int hour, int minute) {
                        bufferEnd.append((year + "-" + month + "-" + day));
                        bufferEnd.append(" " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));

                        // When differentMilli gives zero or less, the toast says the time must be
                        // later than now and the method returns, leaving the end text and the
                        // dialog's end time unchanged.
                        if (DateUtils.differentMilli(bufferEnd.toString().trim()) <= 0) {
                            ToastMgr.builder.show("选择时间必须大于当前时间");
                            return;
                        }
                        mTvEnd.setText(bufferEnd.toString());
                        mDialog.setEndTime(bufferEnd.toString());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            // Validates the form and moves to the content panel.
            case R.id.tv_next:
                next();
                break;
            case R.id.tv_back:
                // Returns from the content panel to the form, the same as onBackPressed does.
                mVinfo.setVisibility(View.VISIBLE);
                mVSave.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                // 如果是编辑则执行编辑接口
                if (mTaskBean != null) {
                    edit();
                } else {
                    publish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下一步
     */

    private void next() {
        // Fields are checked in order, and the first empty or invalid one shows a toast and
        // returns. Later fields are then not read, so their snapshot fields keep earlier values.
        mTitle = mEditTitle.getText().toString().trim();
        if (TextUtils.isEmpty(mTitle)) {
            ToastMgr.builder.show("请填写标题");
            return;
        }
        mAddress = mTvAddress.getText().toString().trim();
        if (TextUtils.isEmpty(mAddress)) {
            ToastMgr.builder.show("请选择地址");
            return;
        }
        mNumber = mEditNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mNumber)) {
            ToastMgr.builder.show("请填写人数");
            return;
        }
        mFee = mEditFee.getText().toString().trim();
        if (TextUtils.isEmpty(mFee)) {
            ToastMgr.builder.show("请输入金额");
            return;
        }
        mPhone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastMgr.builder.show("请输入手机号");
            return;
        }
        mStart = mTvStart.getText().toString().trim();
        if (TextUtils.isEmpty(mStart)) {
            ToastMgr.builder.show("请选择任务时间");
            return;
        }
        mEnd = mTvEnd.getText().toString().trim();
        if (TextUtils.isEmpty(mEnd)) {
            ToastMgr.builder.show("请选择截止时间");
            return;
        }

        // A positive result from differentSecond for start against end is rejected as a wrong date
        // choice.
        if (DateUtils.differentSecond(mStart, mEnd) > 0) {
            ToastMgr.builder.show("日期选择有误");
            return;
        }

        // matches() requires the whole trimmed text to be exactly 11 digits, so a 10- or 12-digit
        // number, or one containing spaces or a plus sign, fails.
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(mPhone);
        if (!m.matches()) {
            ToastMgr.builder.show("手机号有误");
            return;
        }
        mContact = mEditetContact.getText().toString().trim();
        if (TextUtils.isEmpty(mContact)) {
            ToastMgr.builder.show("请填写联系人");
            return;
        }
        // All checks passed: the keyboard is hidden, the scroll view returns to the top, and the
        // content panel replaces the form.
        UIUtils.hideSoftInput(this);
        mScrollView.smoothScrollTo(0, 0);
        mVinfo.setVisibility(View.GONE);
        mVSave.setVisibility(View.VISIBLE);
    }

    /**
     * 发布接口
     */
    private void publish() {
        // Content is checked before any request, so an empty text never creates a task without
        // content.
        if (TextUtils.isEmpty(mEditPublshInfo.getText().toString().trim())) {
            ToastMgr.builder.show("请填写任务内容");
            return;
        }
        // City comes from the user profile here, and the coordinate comes from the map result or
        // the prefill.
        HttpRequest.getInstance().getDSApi().create(mUser.getId(), mUser.getToken(), mTitle, mAddress,
                mLocal_coordinate, mUser.getCity(),
                mNumber, mFee, mStart, mEnd, mPhone, mContact)
                .compose(RxSchedulerHelper.<TaskCreateBean>justIoMain())
                .subscribe(new ProgressSubscriber<TaskCreateBean>(mLftProgressDlg) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The progress dialog is dismissed again after the base class has handled
                        // the error.
                        mLftProgressDlg.dismiss();
                    }

                    @Override
                    public void onNext(TaskCreateBean taskCreateBean) {
                        mLftProgressDlg.dismiss();
                        // A null response is ignored without a message, and a code other than 200
                        // shows the server's msg.
                        if (taskCreateBean != null) {
                            if (taskCreateBean.getCode() == 200) {
                                dataBean = taskCreateBean.getData();
                                // The content upload only starts after the task exists, using the
                                // new task's id.
                                requestSave(dataBean.getId());
                            } else {
                                ToastMgr.builder.show(taskCreateBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    @Override
    public void onBackPressed() {
        // While the content panel is shown, back returns to the form instead of leaving the
        // screen.
        if (mVinfo.getVisibility() == View.GONE) {
            mVinfo.setVisibility(View.VISIBLE);
            mVSave.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 编辑任务信息
     */
    private void edit() {
        if (TextUtils.isEmpty(mEditPublshInfo.getText().toString().trim())) {
            ToastMgr.builder.show("请填写任务内容");
            return;
        }

        // Unlike publish, this sends mCity, which only onActivityResult sets, and also the edited
        // task's id.
        HttpRequest.getInstance().getDSApi().edit(mUser.getId(), mUser.getToken(), mTitle, mAddress,
                mLocal_coordinate, mCity, mNumber, mFee, mStart, mEnd, mPhone,
                mTaskBean.getId(), mContact)
                .compose(RxSchedulerHelper.<EditBean>justIoMain())
                .subscribe(new ProgressSubscriber<EditBean>(mLftProgressDlg) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLftProgressDlg.dismiss();
                    }

                    @Override
                    public void onNext(EditBean bean) {
                        mLftProgressDlg.dismiss();
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // The id returned by the edit response is used for the content
                                // upload.
                                requestSave(bean.getData().getId());
                            } else {
                                ToastMgr.builder.show(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 详情信息保存，
     *
     * @param id 信息的id
     */
    private void requestSave(int id) {
        // The same content check as in the callers. The request below sends the untrimmed text.
        if (TextUtils.isEmpty(mEditPublshInfo.getText().toString().trim())) {
            ToastMgr.builder.show("请填写任务内容");
            return;
        }

        HttpRequest.getInstance().getDSApi().content(mUser.getId(), mUser.getToken(),
                id, mEditPublshInfo.getText().toString())
                .compose(RxSchedulerHelper.<BaseBean>justIoMain())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error opens the result screen in its error state, and this screen
                        // stays open.
                        Intent intent = new Intent(PublishActivity.this, ResultActivity.class);
                        intent.putExtra(ResultActivity.TYPE, ResultActivity.ERROR);
                        UIUtils.startLFTActivity(PublishActivity.this, intent);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // On success the result screen opens, an EventTask with status
                                // true is broadcast through EventUtils, and this screen finishes.
                                Intent intent = new Intent(PublishActivity.this, ResultActivity.class);
                                intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
                                UIUtils.startLFTActivity(PublishActivity.this, intent);
                                EventTask task = new EventTask();
                                task.setStatus(true);
                                EventUtils.send(task);
                                finish();
                            } else {
                                ToastMgr.builder.show(bean.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled map screen or another request code leaves the address unchanged.
        if (requestCode == KEY_ADDRESS && resultCode == Activity.RESULT_OK) {
            mLocal = data.getStringExtra("local");
            mCity = data.getStringExtra("city");
            mLocal_coordinate = data.getStringExtra("local_coordinate");
            // Only the displayed text changes here; next() copies it into mAddress.
            mTvAddress.setText(mLocal);
        }
    }
}

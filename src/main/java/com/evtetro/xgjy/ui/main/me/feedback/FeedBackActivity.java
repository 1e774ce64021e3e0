/*
 * One screen handles both general feedback and complaints about a task: if the launching intent
 * carries either a list bean or an apply bean, the screen switches to complaint mode. initData
 * reads those extras, initView relabels the title and hint when either is present, and the submit
 * click picks request() or complaint() by the same test. Both paths send the trimmed text with the
 * stored user's id and token, then show a toast from the reply. On code 200 the screen closes.
 */
package com.evtetro.xgjy.ui.main.me.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.evtetro.xgjy.ui.bean.TaskDetailBean;
import com.evtetro.xgjy.ui.bean.event.EventWallet;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.ToastMgr;

import rx.Observable;
import rx.Subscriber;

/**
 * <pre>
 * desc   : 意见反馈&投诉反馈
 * </pre>
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Intent extra keys; a caller passes one of these serializable beans to open the screen in
     * complaint mode instead of feedback mode.
     */
    public static final String DATE_BEAN = "DATE_BEAN";
    public static final String APPLY_BEAN = "APPLY_BEAN";
    private EditText mEditText;
    private BaseListBean.DataBean mDataBean;
    private TaskDetailBean.DataBean.ApplyBean mApplyBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_feedback);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("意见反馈");
        Intent intent = getIntent();
        if (intent != null) {
            mDataBean = (BaseListBean.DataBean) intent.getSerializableExtra(DATE_BEAN);
            mApplyBean = (TaskDetailBean.DataBean.ApplyBean) intent.getSerializableExtra(APPLY_BEAN);
        }
    }

    @Override
    public void initView() {
        mEditText = findViewById(R.id.et_info);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Either bean alone is enough for complaint mode, and onClick uses the same null test to
        // choose the submit path, so the labels and the request sent always agree.
        if (mDataBean != null || mApplyBean != null) {
            getToolBarManager().setCenterText("投诉反馈");
            tvTitle.setText("投诉内容");
            mEditText.setHint("请输入您需要投诉的内容");
        }
    }

    /**
     * Only the submit view is handled; clicks from any other id do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            if (mDataBean == null && mApplyBean == null) {
                request();
            } else {
                complaint();
            }
        }
    }

    private void request() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast
        // before any network call.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastMgr.builder.show("请输入要反馈的内容");
            return;
        }
        // Authenticates the request with the stored user's id and token.
        User.DataBean dataBean = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi().feedback(dataBean.getId(), dataBean.getToken(), content)
                .compose(RxSchedulerHelper.<BaseBean>justIoMain())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A null reply is ignored. Any code other than 200 shows the server
                        // message and keeps the screen open with the text intact so it can be
                        // resent.
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                ToastMgr.builder.show("反馈成功");
                                // The keyboard is hidden before finish() so it does not stay up
                                // over the previous screen.
                                UIUtils.hideSoftInput(FeedBackActivity.this);
                                finish();
                            } else {
                                ToastMgr.builder.show(baseBean.getMsg());
                            }
                        }
                    }
                });
    }

    private void complaint() {
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastMgr.builder.show("请输入要投诉的内容");
            return;
        }
        User.DataBean dataBean = UserStore.getUser().getData();
        Observable<BaseBean> baseBeanObservable;
        // Users of type 2 complain against the apply bean, sending its task id, its apply id and
        // the flag 2. Every other type uses the list bean's task id and the flag 1. The caller
        // must therefore supply the bean that matches the user's type.
        if (dataBean.getType() == 2) {
            baseBeanObservable = HttpRequest.getInstance().getDSApi().complaint(dataBean.getId(), dataBean.getToken(), mApplyBean.getTask_id(), content, mApplyBean.getId(), 2);
        } else {
            baseBeanObservable = HttpRequest.getInstance()
                    .getDSApi().complaint(dataBean.getId(), dataBean.getToken(), mDataBean.getTask_id(), content, 1);
        }
        baseBeanObservable.compose(RxSchedulerHelper.<BaseBean>justIoMain())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                // On success the server's own message is shown, not a fixed text.
                                // An EventWallet(true) event is then sent through EventUtils
                                // before the screen closes.
                                ToastMgr.builder.show(baseBean.getMsg());
                                EventUtils.send(new EventWallet(true));
                                UIUtils.hideSoftInput(FeedBackActivity.this);
                                finish();
                            } else {
                                ToastMgr.builder.show(baseBean.getMsg());
                            }
                        }
                    }
                });
    }


}

/*
 * Lets the user enter a payee name and an Alipay account and save them through the receipt
 * endpoint. When the activity is started with the boolean extra "isband" true, it instead fetches
 * the stored account and shows it read-only. The flag is read in initData and tested in initView,
 * so the read-only mode depends on initData running first. initView must also bind the views
 * before the fetch response writes into them. A successful save ends with RESULT_OK, which
 * WithdrawActivity checks to reload its account display.
 */
package com.evtetro.xgjy.ui.main.me.wallet.receipt;

import android.app.Activity;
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
import com.evtetro.xgjy.ui.bean.ReceieptBean;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.ToastMgr;

import rx.Subscriber;

/**
 * 设置收款账号
 */
public class ReceiptActivity extends BaseActivity {
    private EditText mEditName;
    private EditText mEditReceipt;
    /**
     * Defaults to false, so without the extra the screen is an empty, editable form.
     */
    private boolean mIsband = false;
    private TextView mTvSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_wallet_receipt);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("设置收款账号");
        mIsband = getIntent().getBooleanExtra("isband", mIsband);
    }

    @Override
    public void initView() {
        mEditName = findViewById(R.id.et_user_name);
        mEditReceipt = findViewById(R.id.et_user_zh);
        mTvSubmit = findViewById(R.id.tv_submit);
        // In read-only mode the stored account is requested right away. The fields stay editable
        // until the response arrives and locks them.
        if (mIsband) {
            requsetType();
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                request();
                break;
        }
    }

    /**
     * Only checks that both trimmed fields are non-empty; the account text is sent as typed. The
     * user is read from UserStore at call time rather than cached.
     */
    private void request() {
        String name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastMgr.builder.show("请输入您的用户名");
            return;
        }
        String receipt = mEditReceipt.getText().toString().trim();
        if (TextUtils.isEmpty(receipt)) {
            ToastMgr.builder.show("请输入您的支付宝账号");
            return;
        }
        User.DataBean userData = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi()
                .receipt(userData.getId(), userData.getToken(), name, receipt)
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean != null) {
                            // On 200, an empty Intent with RESULT_OK tells the launching activity
                            // that the account was saved. Other codes show the server message, and
                            // a null body does nothing.
                            if (baseBean.getCode() == 200) {
                                ToastMgr.builder.show("设置成功");
                                UIUtils.hideSoftInput(ReceiptActivity.this);
                                Intent data = new Intent();
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            } else {
                                ToastMgr.builder.show(baseBean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the account on file and turns the form into a display. On failure the fields stay
     * editable and an error toast is shown.
     */
    private void requsetType() {
        User.DataBean userData = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi()
                .getReceipt(userData.getId(), userData.getToken())
                .compose(RxSchedulerHelper.justIoMain())
                .subscribe(new Subscriber<ReceieptBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(ReceieptBean bean) {
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                ReceieptBean.DataBean data = bean.getData();
                                mEditName.setText(data.getReceipt_name());
                                String receiptAccountAll = data.getReceipt_account_all();
                                // Masks the first four characters while keeping the rest. For
                                // "abcdefgh" the field shows "****efgh".
                                mEditReceipt.setText("****" + receiptAccountAll.substring(4));
                                // Disabling both fields and the submit view leaves the screen
                                // display-only, so no save can be sent from it.
                                mEditName.setEnabled(false);
                                mEditReceipt.setEnabled(false);
                                mTvSubmit.setEnabled(false);
                            } else {
                                ToastMgr.builder.show(bean.getMsg());
                            }
                        }
                    }
                });
    }
}

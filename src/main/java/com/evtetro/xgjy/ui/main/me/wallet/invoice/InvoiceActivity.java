/*
 * Collects an invoice amount, header, tax number and email from four text fields, checks them, and
 * posts them to the invoice endpoint with the cached user's id and token. mUser is filled in
 * initData and read in request, so a submit depends on initData having run first. A code-200 reply
 * shows a toast and closes the screen. Any other reply leaves it open, with the server message or
 * an error toast.
 */
package com.evtetro.xgjy.ui.main.me.wallet.invoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.BaseSubscriber;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * 发票
 */
public class InvoiceActivity extends BaseActivity {
    private EditText mEditAmount;
    private EditText mEditHeader;
    private EditText mEditNumber;
    private EditText mEditEmail;
    /**
     * Cached once in initData. Its id and token authenticate the invoice call, so a user change in
     * UserStore after that point is not seen here.
     */
    private User.DataBean mUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_wallet_invoice);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("填开发票");
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        mEditAmount = findViewById(R.id.et_amount);
        mEditHeader = findViewById(R.id.et_header);
        mEditNumber = findViewById(R.id.et_tax_number);
        mEditEmail = findViewById(R.id.et_email);

    }


    /**
     * Only the submit view starts a request. Any other id falls through the switch and does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                request();
                break;
        }
    }

    /**
     * Checks run in a fixed order: amount, header, tax number, email presence, then email format.
     * Each stops at the first failure with a single toast, so one tap reports one problem. Values
     * are trimmed, so input of only spaces counts as empty, and the amount is sent as the raw
     * trimmed string.
     */
    private void request() {
        String amount = mEditAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastMgr.builder.show("请输入您的开票金额");
            return;
        }
        String header = mEditHeader.getText().toString().trim();
        if (TextUtils.isEmpty(header)) {
            ToastMgr.builder.show("请输入您的发票抬头");
            return;
        }
        String number = mEditNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastMgr.builder.show("请输入您的发票税号");
            return;
        }
        String email = mEditEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastMgr.builder.show("请输入您的接收邮箱");
            return;
        }
        if (!isEmail(email)) {
            ToastMgr.builder.show("邮箱格式错误");
            return;
        }
        // onCompleted is empty, so all feedback comes from onNext or onError.
        HttpRequest.getInstance().getDSApi().invoice(mUser.getId(), mUser.getToken(), amount, header, number, email)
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
                        // A null body is ignored with no feedback. Only code 200 counts as
                        // success, and the keyboard is hidden before finish closes the screen.
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                ToastMgr.builder.show("开票成功");
                                UIUtils.hideSoftInput(InvoiceActivity.this);
                                finish();
                            } else {
                                ToastMgr.builder.show(baseBean.getMsg());
                            }
                        }
                    }
                });
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
}

/*
 * Runs one screen for both account registration and password reset, picking the mode from an int
 * extra read in initData. It checks the phone, the two passwords and, for registration only, the
 * agreement checkbox. It then asks the presenter either to send an SMS code or to submit the form.
 * A 60-step TimerCounter disables the get-code button during its countdown. When a reply arrives
 * with code 200, the screen returns the phone and trimmed password to its caller through setResult
 * and finishes.
 */
package com.evtetro.xgjy.ui.login.registered;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.webview.WebActivity;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.TimerCounter;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisteredActivity extends BaseMVPFrameActivity<RegisteredPresenter, RegisteredModel> implements RegisteredContract.View {
    private EditText mEditTextPhone;
    private EditText mEditTextCode;
    private EditText mEditTextPass;
    private EditText mEditTextAgainPass;
    private TextView mTvGetCode;
    private TextView mTvRegistered;
    private CheckBox mCheckBox;
    private TimerCounter mTimerCounter;

    // 0: register, otherwise: forgot password
    private int mType = 0;

    /**
     * Extra key under which startInputPassword stores a boolean true.
     */
    private static final String KEY_TYPE_INPUT = "KEY_TYPE_INPUT";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }

    /**
     * The intent built here carries no LoginActivity.KEY_TYPE extra, so initData leaves mType at 0
     * and the screen opens in registration mode.
     */
    public static void startInputPassword(Context context) {
        Intent intent = new Intent(context, RegisteredActivity.class);
        intent.putExtra(KEY_TYPE_INPUT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which selects registration; any other value, such as 1,
        // selects forgot-password.
        mType = getIntent().getIntExtra(LoginActivity.KEY_TYPE, 0);
    }

    @Override
    public void initView() {
        mEditTextPhone = bind(R.id.login_et_phone);
        mEditTextCode = bind(R.id.login_et_code);
        mTvGetCode = bind(R.id.login_tv_get_code);
        mEditTextPass = bind(R.id.login_et_pass);
        mEditTextAgainPass = bind(R.id.login_et_pass_again);
        mTvRegistered = bind(R.id.tv_registered);
        View viewProtocol = bind(R.id.view_protocol);
        mCheckBox = bind(R.id.cb_xy);
        // The agreement row is shown only in registration mode, because registeredUser checks the
        // checkbox only when mType is 0.
        if (mType == 0) {
            getToolBarManager().setCenterText("立即注册");
            mTvRegistered.setText("立即注册");
            viewProtocol.setVisibility(View.VISIBLE);
        } else {
            getToolBarManager().setCenterText("忘记密码");
            mTvRegistered.setText("立即找回");
            viewProtocol.setVisibility(View.GONE);
        }
        // The null check keeps a single TimerCounter for the activity even if initView runs again.
        if (mTimerCounter == null) {
            // Counts down from 60: start disables the button, each tick shows a label such as
            // "59s", and finish re-enables it and restores the original label.
            mTimerCounter = TimerCounter.create(60)
                    .setCallBack(new TimerCounter.CallBack() {
                        @Override
                        public void start() {
                            mTvGetCode.setEnabled(false);
                        }

                        @Override
                        public void finish() {
                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText("获取验证码");
                        }

                        @Override
                        public void callBack(int countDown) {
                            mTvGetCode.setText(String.format("%ds", countDown));
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the countdown follows the activity lifecycle; the null
        // check covers the time before initView creates the timer.
        if (mTimerCounter != null) {
            mTimerCounter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTimerCounter != null) {
            mTimerCounter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerCounter != null) {
            // Stops the countdown once the activity is destroyed.
            mTimerCounter.stop();
        }
    }

    @Override
    public void initLoad() {

    }

    /**
     * Handles clicks by view id; ids not listed here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv_get_code:
                String phone = mEditTextPhone.getText().toString().trim();
                // matches() requires the whole trimmed string to be exactly 11 digits, so
                // "1380013800" (10 digits) or "+8613800138000" is rejected before any request.
                Pattern p = Pattern.compile("\\d{11}");
                Matcher m = p.matcher(phone);
                if (!m.matches()) {
                    ToastMgr.builder.show("手机号有误");
                    return;
                }
                // The countdown starts as soon as the request is issued, not when the reply
                // arrives.
                if (mTimerCounter != null) {
                    mTimerCounter.start();
                }
                // The mode string sent to the SMS endpoint is "register" when mType is 0, and
                // "forget_password" otherwise.
                String type = "register";
                if (mType != 0) {
                    type = "forget_password";
                }
                mPresenter.getPhoneCode(phone, type);
                break;
            case R.id.tv_registered:
                registeredUser();
                break;
            case R.id.tv_rules: {
                WebActivity.start(this, "http://app.example/rules");
                break;
            }
            case R.id.cb_xy:
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
                break;
        }
    }

    /**
     * Validation runs in this order: phone format, then non-empty passwords, then that the
     * passwords match, then the agreement checkbox in registration mode only. The first failure
     * shows a toast and stops. The SMS code is passed exactly as typed, untrimmed and with no
     * emptiness check.
     */
    private void registeredUser() {
        String phone = mEditTextPhone.getText().toString().trim();
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            ToastMgr.builder.show("手机号有误");
            return;
        }
        String pass = mEditTextPass.getText().toString().trim();
        String againPass = mEditTextAgainPass.getText().toString().trim();

        // Only emptiness is checked here, on trimmed text. The trimmed text is what gets sent, as
        // the login screen sends it.
        if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(againPass)) {
            ToastMgr.builder.show("密码有误");
            return;
        }
        // The comparison runs on trimmed text, so "abc " and "abc" count as equal.
        if (!pass.equals(againPass)) {
            ToastMgr.builder.show("两次输入的密码不同");
            return;
        }

        if (mType == 0) {
            if (mCheckBox.isChecked()) {
                mPresenter.registeredUser(phone, pass, mEditTextCode.getText().toString());
            } else {
                ToastMgr.builder.show("请勾选阅读并同意使用条款");
            }
        } else {
            mPresenter.forget(phone, pass, mEditTextCode.getText().toString());
        }
        // The keyboard is hidden on every path that gets past the password checks, including the
        // one that only shows the agreement toast.
        UIUtils.hideSoftInput(this);
    }

    /**
     * The presenter routes both registration and reset replies here. Only code 200 acts; any other
     * code, or null, leaves the screen open without a message. The phone and password are read
     * again from the fields, so these are the values returned to the caller.
     */
    @Override
    public void registeredUser(BaseBean baseBean) {
        if (baseBean != null) {
            if (baseBean.getCode() == 200) {
                Intent intent = new Intent();
                intent.putExtra(LoginActivity.KEY_PHONE, mEditTextPhone.getText().toString().trim());
                intent.putExtra(LoginActivity.KEY_PASSWORD, mEditTextPass.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void getPhoneCodeSuccess(BaseBean baseBean) {
        if (baseBean != null) {
            if (baseBean.getCode() == 200) {
                ToastMgr.builder.show("发送成功");
            }
        }
    }
}

/*
 * Sign-in screen: it checks the typed phone and password, hands them to the presenter, and opens
 * the main screen when the reply code is 200. The same screen starts the register and
 * forgot-password flows with one request code. It refills both fields from whatever the finished
 * flow returns. It also toggles password visibility with an eye icon, and it only leaves on back
 * when TwicePressUtils reports a second press.
 */
package com.evtetro.xgjy.ui.login.mian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.login.registered.RegisteredActivity;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.util.TwicePressUtils;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.regex.Pattern;

public class LoginActivity
        extends BaseMVPFrameActivity<LoginPresenter, LoginModel>
        implements LoginContract.View {

    /**
     * Result extra keys read in onActivityResult to prefill the phone and password fields.
     */
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    /**
     * Extra sent to RegisteredActivity: 0 from the register link and 1 from the forgot-password
     * link.
     */
    public final static String KEY_TYPE = "KEY_TYPE";
    private final static String KEY_TYPE_INPUT = "KEY_TYPE_INPUT";
    /**
     * Both flows share this request code, so either result fills the fields the same way.
     */
    private final static int KEY_REGIST_CODE = 1;

    private EditText mEditTextPhone;
    private EditText mEditTextPassword;
    private TextView mTextViewBtnLogin;
    private ImageView mIvEye;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(
                putBaseConfig(
                        savedInstanceState,
                        BaseConfig.create(false, true, false)));
        // Sets a transparent status bar with dark icons over a white navigation bar; onDestroy
        // releases this binding.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        mEditTextPhone = bind(R.id.login_et_phone);
        mEditTextPassword = bind(R.id.login_et_password);
        mTextViewBtnLogin = bind(R.id.login_tv_login);
        mIvEye = bind(R.id.iv_eye);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLoad() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_clean:
                mEditTextPhone.getText().clear();
                break;
            case R.id.lin_eye:
                // With an empty password the eye tap does nothing, so the icon and the mode stay
                // as they were.
                if (!TextUtils.isEmpty(mEditTextPassword.getText().toString())) {
                    setPasswordEye(mEditTextPassword);
                }
                break;
            case R.id.login_tv_login:
                btnLogin();
                break;
            case R.id.tv_registered:
                Intent intent = new Intent(this, RegisteredActivity.class);
                intent.putExtra(KEY_TYPE, 0);
                startActivityForResult(intent, KEY_REGIST_CODE);
                break;
            case R.id.tv_forget:
                Intent intent1 = new Intent(this, RegisteredActivity.class);
                intent1.putExtra(KEY_TYPE, 1);
                startActivityForResult(intent1, KEY_REGIST_CODE);
                break;
            default:
                break;
        }
    }

    //密码输入框是否显示明密码
    private void setPasswordEye(EditText editText) {
        int length;
        // Only an input type of exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as visible. Any
        // other type is treated as hidden, so the first tap switches to it.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvEye.setBackgroundResource(R.drawable.ic_login_closed_eyes);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvEye.setBackgroundResource(R.drawable.ic_login_open_eyes);
        }
        // Moves the cursor back after the last character, since changing the input type and
        // transformation can reset the selection.
        length = editText.getText().toString().length();
        editText.setSelection(length);

    }

    private void btnLogin() {
        // After trimming, the phone must be exactly 11 digits. "13800000000" passes, while a
        // 10-digit number or one with a space or dash inside fails.
        String regEx = "\\d{11}";
        Pattern pat = Pattern.compile(regEx);
        String phone = mEditTextPhone.getText().toString().trim();
        boolean resultbook = pat.matcher(phone).matches();
        if (!resultbook) {
            ToastMgr.builder.show("手机号有误");
            return;
        }
        // Trimming first means a password made only of spaces is rejected as empty.
        String password = mEditTextPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastMgr.builder.show("密码有误");
            return;
        }
        // The keyboard is hidden after the request has been handed off; the result arrives later
        // through loginSuccess.
        mPresenter.login(phone, password);
        UIUtils.hideSoftInput(LoginActivity.this);
    }

    @Override
    public void loginSuccess(User user) {
        // Any other code leaves the user on this screen with no action here. Calling finish keeps
        // back from returning to the sign-in screen.
        if (user.getCode() == 200) {
            UIUtils.startLFTActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only proceeds when TwicePressUtils.isTwicePress returns true; otherwise the press
        // is swallowed.
        if (!TwicePressUtils.isTwicePress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case KEY_REGIST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Results from both the register and forgot-password flows land here. The
                    // extras under KEY_PHONE and KEY_PASSWORD replace the current field text.
                    mEditTextPhone.setText(data.getStringExtra(KEY_PHONE));
                    mEditTextPassword.setText(data.getStringExtra(KEY_PASSWORD));
                }
                break;
        }
    }

}

/*
 * Goes from the login screen to the sign-up form and fails each check in turn, with no account on
 * the server: the phone, then a blank repeat password, then two different passwords, then the
 * unticked terms box. Each step fixes the previous fault, so each toast shows which check comes
 * next.
 */
package com.evtetro.xgjy.ui.login.registered;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sign-up form's checks, in their order; each failing one toasts and sends nothing. */
public class FormRulesTest extends AppCase {

    @Test
    public void phoneMustBeElevenDigitsPasswordsEqualAndTermsAccepted() {
        LoginActivity login = (LoginActivity) launch();
        tap(login, R.id.tv_registered);
        RegisteredActivity register = next(login);

        // Twelve digits, one too many, refused both by the code button and by the sign-up button.
        type(register, R.id.login_et_phone, "138000000099");
        tap(register, R.id.login_tv_get_code);
        assertEquals("手机号有误", toast());
        // The refused code request leaves the button enabled, with no countdown started.
        assertTrue(register.findViewById(R.id.login_tv_get_code).isEnabled());
        tap(register, R.id.tv_registered);
        assertEquals("手机号有误", toast());

        // Spaces around the number pass the phone check, since the next toast is about the
        // password.
        type(register, R.id.login_et_phone, " 13800000009 ");
        type(register, R.id.login_et_pass, "secret9");
        type(register, R.id.login_et_pass_again, "  ");
        tap(register, R.id.tv_registered);
        assertEquals("密码有误", toast());
        type(register, R.id.login_et_pass_again, "secret8");
        tap(register, R.id.tv_registered);
        assertEquals("两次输入的密码不同", toast());
        type(register, R.id.login_et_pass_again, "secret9");
        tap(register, R.id.tv_registered);
        // The box cb_xy is never ticked here, so the terms check is the last one reached.
        assertEquals("请勾选阅读并同意使用条款", toast());

        // nothing was sent: no progress dialog, no code, no account
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.state.smsCode("13800000009", "01"));
        assertNull(server.state.account("13800000009"));
    }
}

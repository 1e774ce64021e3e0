/*
 * Opens the sign-up form from login, checks that the terms link starts WebActivity, asks the
 * per-test server for a code and signs up with it. The form closes itself, and its result, handed
 * back to login by hand, fills login's phone and password fields.
 */
package com.evtetro.xgjy.ui.login.registered;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.webview.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: sign-up from the login screen with the texted code; the new account comes back into the form. */
public class RegisterTest extends AppCase {

    @Test
    public void signUpWithTheTextedCodeFillsTheLoginForm() {
        LoginActivity login = (LoginActivity) launch();
        tap(login, R.id.tv_registered);
        RegisteredActivity register = next(login);
        assertEquals("立即注册", text(register, R.id.tv_registered));
        tap(register, R.id.tv_rules);
        // Only the started intent is checked; the web screen itself is never opened.
        assertEquals(WebActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        type(register, R.id.login_et_phone, "13800000003");
        tap(register, R.id.login_tv_get_code);
        waitFor(() -> "发送成功".equals(toast()));
        // Once the code is sent the button is disabled and counts down from 60; three values are
        // allowed because a second or two may pass before the check.
        assertFalse(register.findViewById(R.id.login_tv_get_code).isEnabled());
        assertTrue(text(register, R.id.login_tv_get_code).matches("(60|59|58)s"));

        type(register, R.id.login_et_code, server.state.smsCode("13800000003", "01"));
        // Spaces around the password are dropped, as the login screen drops them.
        type(register, R.id.login_et_pass, " secret3 ");
        type(register, R.id.login_et_pass_again, "secret3 ");
        tap(register, R.id.cb_xy);
        tap(register, R.id.tv_registered);
        waitFor(register::isFinishing);
        // The server keeps the password with the surrounding spaces removed.
        assertEquals("secret3", server.state.account("13800000003").password);

        // The result goes back by hand because this test builds the screens itself.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertEquals("13800000003", text(login, R.id.login_et_phone));
        assertEquals("secret3", text(login, R.id.login_et_password));
    }
}

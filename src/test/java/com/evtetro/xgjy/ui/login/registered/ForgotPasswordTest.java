/*
 * RegisteredActivity, opened from the forgot link, serves as the reset form: its button reads 立即找回
 * and the terms view is gone. The test requests a code, reads it from the server's state, sets a
 * new password, and after the form closes hands its result to the login screen, which fills in the
 * new password and signs in with it.
 */
package com.evtetro.xgjy.ui.login.registered;

import android.view.View;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: a new password set with the texted code; signing in then works with it, not with the old one. */
public class ForgotPasswordTest extends AppCase {

    @Test
    public void resetWithTheTextedCodeThenSignInWithTheNewPassword() {
        account("13800000004", "old444");
        LoginActivity login = (LoginActivity) launch();
        tap(login, R.id.tv_forget);
        RegisteredActivity reset = next(login);
        assertEquals("立即找回", text(reset, R.id.tv_registered));
        assertEquals(View.GONE, reset.findViewById(R.id.view_protocol).getVisibility());

        type(reset, R.id.login_et_phone, "13800000004");
        tap(reset, R.id.login_tv_get_code);
        waitFor(() -> "发送成功".equals(toast()));
        // Reset codes are kept under operation 02, while sign-up codes use 01.
        type(reset, R.id.login_et_code, server.state.smsCode("13800000004", "02"));
        type(reset, R.id.login_et_pass, "new444");
        type(reset, R.id.login_et_pass_again, "new444");
        tap(reset, R.id.tv_registered);
        waitFor(reset::isFinishing);
        // Checked directly on the server: the old password is now refused with 400.
        assertEquals(400, server.call("sign-in", "phone", "13800000004", "password", "old444").get("code").getAsInt());

        // The result is passed back by hand, as AppCase.back does but without its finishing check.
        shadowOf(login).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(),
                shadowOf(reset).getResultIntent());
        assertEquals("new444", text(login, R.id.login_et_password));
        tap(login, R.id.login_tv_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(next(login) instanceof MainActivity);
    }
}

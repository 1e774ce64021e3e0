/*
 * Drives LoginActivity as a user would, with an account made beforehand on the per-test server.
 * The first test has a short phone number and a blank password refused on the screen, toggles the
 * password eye, clears the phone field, exits on a second back press, then signs in and compares
 * the stored user with the server's account. The second signs in with a wrong password and expects
 * the next launch to open login again.
 */
package com.evtetro.xgjy.ui.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the login form's checks, eye, clear button and double back, then a sign-in that stores the user. */
public class SignInTest extends AppCase {

    @Test
    public void signInChecksTheFormStoresTheUserAndOpensTheMainScreen() {
        account("13800000001", "secret1");
        LoginActivity login = (LoginActivity) launch();
        // Ten digits, one short of a phone number, so the phone check refuses the form first.
        type(login, R.id.login_et_phone, "1380000000");
        type(login, R.id.login_et_password, "secret1");
        tap(login, R.id.login_tv_login);
        assertEquals("手机号有误", toast());
        type(login, R.id.login_et_phone, "13800000001");
        // A password of spaces alone is refused like a wrong one.
        type(login, R.id.login_et_password, "   ");
        tap(login, R.id.login_tv_login);
        assertEquals("密码有误", toast());
        // no request went out: no progress dialog, no screen
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());

        EditText password = login.findViewById(R.id.login_et_password);
        type(login, R.id.login_et_password, "secret1");
        // Each tap on the eye swaps the transformation: the first shows the password, the second
        // hides it again.
        tap(login, R.id.lin_eye);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, R.id.lin_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login, R.id.lin_clean);
        assertEquals("", text(login, R.id.login_et_phone));

        // The first back press only toasts; the second, right after it, finishes the activity.
        login.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        // signIn launches the app again, which still opens login because nothing was stored, and
        // types and submits the credentials.
        MainActivity main = signIn("13800000001", "secret1");
        User.DataBean stored = StoreManager.getInstance().user().getStore().getData();
        assertEquals(server.state.account("13800000001").token, stored.getToken());
        assertEquals(server.state.account("13800000001").id, stored.getId());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRefusedSignInIsNotStoredSoTheNextStartOpensLogin() {
        account("13712340022", "secret22");
        LoginActivity login = (LoginActivity) launch();
        type(login, R.id.login_et_phone, "13712340022");
        type(login, R.id.login_et_password, "wrongPw99");
        tap(login, R.id.login_tv_login);
        // The request answers on another thread; the progress dialog closing shows that the answer
        // has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Since the refused sign-in stored no user, a fresh launch lands on login again.
        assertTrue(launch() instanceof LoginActivity);
    }
}

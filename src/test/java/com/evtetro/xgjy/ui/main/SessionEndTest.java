/*
 * Signs a user in, then swaps that account's token on the test server so the next request the app
 * makes is answered as a lost session. The test then checks the alert dialog held by
 * SingletonCustomAlertDlg for the server's message. Tapping its left button must start
 * LoginActivity with a cleared task and leave StoreManager's user store empty.
 */
package com.evtetro.xgjy.ui.main;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.util.SingletonCustomAlertDlg;
import com.evtetro.xgjy.view.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: a request answered 115 shows the server's message in a dialog whose button logs out. */
public class SessionEndTest extends AppCase {

    @Test
    public void anInvalidTokenShowsTheMessageAndTheButtonLogsOut() {
        // the main screen asks for the location at start; granted, no permission screen comes up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        account("13800000005", "secret5");
        MainActivity main = signIn("13800000005", "secret5");
        // Waits until the main screen has filled in the user's name, so the token change below
        // comes after the sign-in requests have returned.
        waitFor(() -> !text(main, R.id.tv_name).isEmpty());
        // server.state is shared with the server's handlers, so the token is written under its
        // lock.
        synchronized (server.state) {
            server.state.account("13800000005").token = "signed-in-elsewhere";
        }
        // The singleton may already hold an older dialog, so the wait below needs a different
        // instance that is also showing.
        CustomAlertDialog before = SingletonCustomAlertDlg.SEFL.getDlg();

        // The messages entry on the third main tab (index 2) starts a screen whose request now
        // carries the replaced token.
        tap(mainTab(main, 2), R.id.view_msg);
        next(main);
        waitFor(() -> SingletonCustomAlertDlg.SEFL.getDlg() != before && SingletonCustomAlertDlg.SEFL.getDlg().isShowing());
        CustomAlertDialog dialog = SingletonCustomAlertDlg.SEFL.getDlg();
        assertEquals("登录已失效，请重新登录",
                ((TextView) dialog.dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.dialog.findViewById(R.id.dialog_left_btn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the login screen replaces the whole back stack instead of
        // sitting on top of the main screen.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(StoreManager.getInstance().user().getStore());
    }
}

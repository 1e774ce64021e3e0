/*
 * Covers dialling the service number from the third main tab. With CALL_PHONE granted, tapping the
 * call row shows a confirmation dialog whose confirm button starts an ACTION_CALL intent. Without
 * it, the permission request is answered as denied, a dialog offers the app's settings, and
 * returning from there with the permission granted shows the confirmation again. signedInMe waits
 * until the tab has loaded the number, confirmCall checks the dialog text and confirms it, and
 * startedIntent skips queued intents whose action is the system permission request.
 */
package com.evtetro.xgjy.ui.main.me;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J29 the service phone is dialled once the phone permission is granted; J30 a denial sends to the settings and asks again. */
public class ServicePhoneTest extends AppCase {

    @Test
    public void servicePhoneIsDialledAfterTheConfirmation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View me = signedInMe("13800000029", "secret29");
        tap(me, R.id.view_call_phone);
        Intent call = confirmCall(me);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void deniedPhonePermissionLeadsToTheSettingsAndIsAskedAgain() {
        View me = signedInMe("13800000030", "secret30");
        // The tab view's context is the main activity, which receives both the permission result
        // and the settings result below.
        MainActivity main = (MainActivity) me.getContext();
        tap(me, R.id.tv_phone);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // The denial is delivered by hand with the same request code and permissions the app asked
        // with, so the activity's own result handler runs as after a real prompt.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets posted work, such as showing the settings dialog, run before
        // that dialog is looked up.
        ShadowLooper.idleMainLooper();

        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("点击确定去设置界面设置电话权限", ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent toSettings = startedIntent();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", toSettings.getAction());
        assertEquals("package:" + main.getPackageName(), toSettings.getDataString());

        // the user allows the phone in the settings and comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Returning a result for the settings intent is expected to trigger the second check, and
        // since the permission is now granted, the confirmation dialog should appear instead of
        // the settings one.
        shadowOf(main).receiveResult(toSettings, 0, null);
        ShadowLooper.idleMainLooper();
        assertEquals("tel:4000000000", confirmCall(me).getDataString());
    }

    private View signedInMe(String phone, String password) {
        account(phone, password);
        View me = mainTab(signIn(phone, password), 2);
        // Returning before the service number has loaded could let a tap happen while the number
        // is still unknown; the loaded text carries two trailing spaces.
        waitFor(() -> ((TextView) me.findViewById(R.id.tv_phone)).getText().toString().equals("4000000000  "));
        return me;
    }

    /** Checks the confirmation dialog, taps 确定 and returns the dialling intent. */
    private static Intent confirmCall(View me) {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要拨打电话4000000000?", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        // The left button of the custom dialog is the one expected to confirm the call.
        confirm.findViewById(R.id.dialog_left_btn).performClick();
        ShadowLooper.idleMainLooper();
        return startedIntent();
    }

    /** The last intent the app started (past the system's permission prompts). */
    private static Intent startedIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Permission requests are recorded as started activities with the REQUEST_PERMISSIONS
        // action, so they are drained to reach the app's own intent. The loop ends at null when
        // nothing else was started.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }
}

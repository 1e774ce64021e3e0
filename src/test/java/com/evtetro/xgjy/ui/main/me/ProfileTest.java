/*
 * Signs in an account with a 12.5 balance and the location permission, then checks the third main
 * tab's header: balance, masked name, service phone, uncertified hint and its colour,
 * unread-message icon and certification button. From the same tab view it opens the user details
 * screen, and then it logs out.
 */
package com.evtetro.xgjy.ui.main.me;

import android.Manifest;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppCase {

    @Test
    public void meTabShowsTheProfileOpensTheDetailsAndLogsOut() {
        account("13800000017", "secret17");
        server.state.setBalance("13800000017", 12.5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signIn("13800000017", "secret17");
        View me = mainTab(main, 2);
        // The balance text is filled asynchronously, so the test waits for the 12.5 set above to
        // appear as "12.5元" before reading the other fields.
        waitFor(() -> text(me, R.id.tv_account).equals("12.5元"));
        // The phone number is masked to its first three and last four digits, and this text and
        // the service phone below carry trailing spaces that the expected strings must keep.
        assertEquals("138****0017 ", text(me, R.id.tv_name));
        assertEquals("4000000000  ", text(me, R.id.tv_phone));
        assertEquals("未认证，认证后即可报名任务", text(me, R.id.tv_distance));
        assertEquals(Color.parseColor("#FF6347"), ((TextView) me.findViewById(R.id.tv_distance)).getCurrentTextColor());
        // the sign-up's welcome notice is unread
        assertEquals(R.drawable.ic_msg_red, shadowOf(me.findViewById(R.id.iv_mes).getBackground()).getCreatedFromResId());
        assertEquals("立即认证", text(me, R.id.tv_rz_type));
        assertEquals(View.GONE, me.findViewById(R.id.iv_state).getVisibility());

        tap(me, R.id.view_user_info);
        UserInfoActivity info = next(main);
        assertEquals("13800000017", text(info, R.id.tv_id));
        assertEquals("138****0017", text(info, R.id.tv_name));

        tap(me, R.id.view_out);
        LoginActivity login = next(main);
        // Logging out is expected to clear the stored user, so the store returns null afterwards.
        assertNull(StoreManager.getInstance().user().getStore());
    }
}

package com.evtetro.xgjy.ui.main.me;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.userinfo.UserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppCase {

    @Test
    public void meTabShowsTheProfileAndLogsOut() {
        account("13800000017", "secret17");
        server.state.setBalance("13800000017", 12.5);
        MainActivity main = signIn("13800000017", "secret17");
        ((TabLayout) main.findViewById(R.id.tb_main_tab)).getTabAt(2).select();
        View me = me(main);
        waitFor(() -> ((TextView) me.findViewById(R.id.tv_account)).getText().toString().equals("12.5元"));
        assertEquals("138****0017 ", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4000000000  ", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        TextView tips = me.findViewById(R.id.tv_distance);
        assertEquals("未认证，认证后即可报名任务", tips.getText().toString());
        assertEquals(Color.parseColor("#FF6347"), tips.getCurrentTextColor());
        assertEquals(R.drawable.ic_msg_red, shadowOf(me.findViewById(R.id.iv_mes).getBackground()).getCreatedFromResId());
        assertEquals("立即认证", ((TextView) me.findViewById(R.id.tv_rz_type)).getText().toString());

        android.content.Intent i; while ((i = shadowOf(main).getNextStartedActivity()) != null) System.out.println("XX " + i);
        System.out.println("XX click " + me.findViewById(R.id.view_user_info).performClick() + " page " + ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_main_tab)).getCurrentItem());
        UserInfoActivity info = next(main);
        assertEquals("13800000017", text(info, R.id.tv_id));
        assertEquals("138****0017", text(info, R.id.tv_name));
        info.finish();

        me.findViewById(R.id.view_out).performClick();
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertEquals(null, StoreManager.getInstance().user().getStore());
    }

    private static View me(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }
}

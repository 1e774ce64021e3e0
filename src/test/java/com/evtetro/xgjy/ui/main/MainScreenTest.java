/*
 * Signs in a new account and checks each bottom tab's title and icon, then changes the account's
 * type and balance on the server and launches again, so the profile request stores them and
 * renames the middle tab. Last, it opens ResultActivity as a success and taps its two buttons,
 * each of which moves the main pager: 查看任务 to page 1, back to page 0.
 */
package com.evtetro.xgjy.ui.main;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J6: the three tabs and their icons; `my` stores type and balance and names a company's tab 任务; result buttons switch tabs. */
public class MainScreenTest extends AppCase {

    @Test
    public void tabsFollowTheProfileAndTheResultButtonsSwitchThem() {
        // Location is granted before MainActivity starts, since that screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        account("13800000006", "secret6");
        MainActivity person = signIn("13800000006", "secret6");
        int[] icons = {R.drawable.main_tab_home, R.drawable.main_tab_order, R.drawable.main_tab_my};
        String[] titles = {"大厅", "订单", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tab(person, i));
            // getCreatedFromResId tells which drawable resource the icon's background was loaded
            // from.
            assertEquals(icons[i], shadowOf(tabs(person).getTabAt(i).getCustomView()
                    .findViewById(R.id.iv_tabimg).getBackground()).getCreatedFromResId());
        }

        // certified as a company and paid in elsewhere; the next start reads it from `my`
        synchronized (server.state) {
            // Changed under the state's lock, since the server answers requests on other threads.
            server.state.account("13800000006").type = "2";
            server.state.account("13800000006").balance = 66.5;
        }
        // The stored user makes the splash go straight to the main screen this time.
        MainActivity main = (MainActivity) launch();
        // Type 2 reaches the screen only after the asynchronous my request answers, so the test
        // waits for the tab title to change.
        waitFor(() -> "任务".equals(tab(main, 1)));
        User.DataBean stored = StoreManager.getInstance().user().getStore().getData();
        assertEquals(2, stored.getType());
        assertEquals(66.5, stored.getAccount(), 0.001);

        ViewPager pages = main.findViewById(R.id.vp_main_tab);
        // ResultActivity is opened on its own while main is still alive; the asserts read main's
        // pager, which the result buttons move.
        ResultActivity result = open(ResultActivity.class, new Intent().putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS));
        assertEquals("查看任务", text(result, R.id.tv_check_order));
        tap(result, R.id.tv_check_order);
        assertEquals(1, pages.getCurrentItem());
        result = open(ResultActivity.class, new Intent().putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS));
        tap(result, R.id.tv_back);
        assertEquals(0, pages.getCurrentItem());
    }

    /** The bottom tab bar (the hall's day tabs inside the pager share its id). */
    private static TabLayout tabs(MainActivity main) {
        // Reached as child 1 of the pager's parent rather than looked up by id.
        return (TabLayout) ((ViewGroup) main.findViewById(R.id.vp_main_tab).getParent()).getChildAt(1);
    }

    private static String tab(MainActivity main, int i) {
        return ((TextView) tabs(main).getTabAt(i).getCustomView().findViewById(R.id.tv_tabtext)).getText().toString();
    }
}

/*
 * Publishes twelve tomorrow tasks, a full task for the day after and one task that has already
 * started. It then walks the hall's day tabs: which tasks each tab lists, newest first, ten-row
 * pages added by load-more, and the reset on refresh. It also checks a row's fee, count, full
 * marker and countdown texts. The system property set before and cleared after each test governs
 * the countdown timers the rows use.
 */
package com.evtetro.xgjy.ui.main.hall;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import apiserver.State;

import static com.evtetro.xgjy.ui.main.hall.Tasks.page;
import static com.evtetro.xgjy.ui.main.hall.Tasks.lines;
import static com.evtetro.xgjy.ui.main.hall.Tasks.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HallListTest extends AppCase {

    @Before
    public void realCountdowns() {
        System.setProperty("robolectric.useRealCountDownTimer", "true");
    }

    @After
    public void shadowCountdowns() {
        // Cleared so later tests in the same JVM see the default again.
        System.clearProperty("robolectric.useRealCountDownTimer");
    }

    @Test
    public void dayTabsListTheirTasksPageByPage() throws Exception {
        Tasks company = new Tasks(server, "13900000001");
        for (int i = 1; i <= 12; i++) {
            company.publish("明天" + i, Tasks.NEAR, "北京市", 3, 100 + i, 1);
        }
        int full = company.publish("后天满员", Tasks.MID, "北京市", 1, 90, 2);
        // A second, certified person takes the single place, so this task shows as full.
        Tasks.apply(server, Tasks.person(server, "13800000009", "pw", true), full);
        // Time passes for one task: it starts now, its sign-up closed.
        State.Task started = server.state.tasks.get(company.publish("今天", Tasks.NEAR, "北京市", 3, 80, 1));
        // Tasks.publish always sets 10:00 and 09:00 on a day offset, so a started task is made by
        // writing server state directly: it starts now and its sign-up ended a second ago.
        started.start = System.currentTimeMillis();
        started.signEnd = started.start - 1000;
        account("13800000002", "secret2");
        MainActivity main = signIn("13800000002", "secret2");
        View hall = Tasks.tab(main, MainFragment.class).getView();

        Fragment today = page(hall, 0);
        waitFor(() -> titles(today).equals(Arrays.asList("今天")));
        // With sign-up closed, the time field shows the closed text instead of a countdown.
        assertEquals("  报名已截止", text(lines(today).get(0), R.id.tv_time));

        Fragment tomorrow = page(hall, 1);
        Tasks.selectTab(hall, 1);
        // Twelve tasks but ten rows: the first page holds ten.
        waitFor(() -> lines(tomorrow).size() == 10);
        assertEquals(Arrays.asList("明天12", "明天11", "明天10", "明天9", "明天8", "明天7", "明天6", "明天5", "明天4", "明天3"),
                titles(tomorrow));
        View first = lines(tomorrow).get(0);
        assertEquals("112", text(first, R.id.tv_fee));
        assertEquals(" 0/3", text(first, R.id.tv_person));
        // Tomorrow's 09:00 is the sign-up end set by Tasks.publish, so the row counts down to it.
        // The 5-second delta covers time passing between the app's text and this reading.
        long left = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(Tasks.day(1) + " 09:00").getTime() - System.currentTimeMillis();
        assertEquals(left / 1000, countdownSeconds(text(first, R.id.tv_time)), 5);

        SmartRefreshLayout pull = tomorrow.getView().findViewById(R.id.refreshLayout);
        // autoLoadmore returning true starts the next page, which brings rows 11 and 12. Once the
        // last page is in, the next call returns false.
        assertTrue(pull.autoLoadmore());
        waitFor(() -> lines(tomorrow).size() == 12);
        assertEquals(Arrays.asList("明天2", "明天1"), titles(tomorrow).subList(10, 12));
        assertFalse(pull.autoLoadmore());
        assertTrue(pull.autoRefresh());
        // Refresh reloads from page 1, so the list drops back to ten rows.
        waitFor(() -> lines(tomorrow).size() == 10);
        assertEquals("明天12", titles(tomorrow).get(0));

        Fragment after = page(hall, 2);
        Tasks.selectTab(hall, 2);
        waitFor(() -> lines(after).size() == 1);
        View row = lines(after).get(0);
        assertEquals("后天满员", text(row, R.id.tv_title));
        // A full task shows the full marker in place of the people count.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_full).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_person).getVisibility());

        Fragment five = page(hall, 3);
        Tasks.selectTab(hall, 3);
        waitFor(() -> lines(five).size() == 10);
        // The fourth tab mixes days: 今天 was published last, then 后天满员, then 明天12.
        assertEquals(Arrays.asList("今天", "后天满员", "明天12"), titles(five).subList(0, 3));
    }

    /** "  (1天)08:59:58" or "  08:59:58" as seconds. */
    private static long countdownSeconds(String text) {
        // The "(n天)" prefix becomes "n:" so both forms split on colons. "(1天)08:59:58" gives four
        // parts and 86400 + 28800 + 3540 + 58 = 118798 seconds; the plain form gives three parts
        // and zero days.
        List<String> parts = Arrays.asList(text.trim().replaceAll("^\\((\\d+)天\\)", "$1:").split(":"));
        long days = parts.size() == 4 ? Long.parseLong(parts.get(0)) : 0;
        int n = parts.size();
        return days * 86400 + Long.parseLong(parts.get(n - 3)) * 3600 + Long.parseLong(parts.get(n - 2)) * 60
                + Long.parseLong(parts.get(n - 1));
    }
}

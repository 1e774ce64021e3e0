/*
 * Publishes five tomorrow tasks at set points and fees, signs a user in with a GPS fix at
 * Tasks.LAT/LNG, and follows the hall's tomorrow list through the city picker and the
 * distance-and-fee popup. Choices are made through pick, which searches only the latest popup
 * window's list for a row with that title. The final row is checked against the distance the
 * server's task-detail endpoint gives for the same coordinate.
 */
package com.evtetro.xgjy.ui.main.hall;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import apiserver.State;

import static com.evtetro.xgjy.ui.main.hall.Tasks.page;
import static com.evtetro.xgjy.ui.main.hall.Tasks.lines;
import static com.evtetro.xgjy.ui.main.hall.Tasks.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HallFilterTest extends AppCase {

    @Test
    public void cityDistanceAndFeeKeepSomeTasksAndDropOthers() {
        Tasks company = new Tasks(server, "13900000001");
        company.publish("近处", Tasks.NEAR, "北京市", 3, 150, 1);
        company.publish("中途", Tasks.MID, "北京市", 3, 120, 1);
        company.publish("远处便宜", Tasks.FAR, "北京市", 3, 60, 1);
        // Only this id is kept: it is the task expected to pass both filters, and its distance is
        // fetched from the server at the end.
        int far = company.publish("远处", Tasks.FAR, "北京市", 3, 200, 1);
        company.publish("上海", Tasks.SHANGHAI, "上海市", 3, 80, 1);
        account("13800000002", "secret2");
        Tasks.allowLocation();
        MainActivity main = signIn("13800000002", "secret2");
        // The fix is simulated after sign-in, once the app is running, after allowLocation has
        // enabled GPS before the start.
        Tasks.fix();
        View hall = Tasks.tab(main, MainFragment.class).getView();
        Fragment tomorrow = page(hall, 1);
        Tasks.selectTab(hall, 1);
        // The Beijing tasks come back newest-published first, and the city leaves out the Shanghai
        // one.
        waitFor(() -> titles(tomorrow).equals(Arrays.asList("远处", "远处便宜", "中途", "近处")));
        assertEquals("北京市 ", text(main, R.id.tv_city));

        tap(main, R.id.tv_city);
        pick("上海市");
        waitFor(() -> titles(tomorrow).equals(Arrays.asList("上海")));
        assertEquals("上海市 ", text(main, R.id.tv_city));
        tap(main, R.id.tv_city);
        pick("北京市");
        waitFor(() -> titles(tomorrow).size() == 4);

        tap(main, R.id.tv_filter);
        // Over 3 km keeps the two FAR tasks, since MID is about 0.02° of latitude (roughly 2.2 km)
        // away. A fee of 100 then drops the 60 one and leaves 远处 at 200.
        pick("3公里以上");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.et_fee)).setText("100");
        popup.findViewById(R.id.tv_search).performClick();
        waitFor(() -> titles(tomorrow).equals(Arrays.asList("远处")));
        State.Account me = server.state.account("13800000002");
        // The expected figure comes from the server for the same coordinate, so the row text is
        // compared to that instead of a fixed number.
        String km = server.call("task-detail", "uid", String.valueOf(me.id), "token", me.token, "task_id", String.valueOf(far),
                "coordinate", Tasks.LNG + "," + Tasks.LAT).getAsJsonObject("data").get("distance").getAsString();
        assertEquals(" " + km + "km", text(lines(tomorrow).get(0), R.id.tv_distance));
        // After a search the fee box is emptied and the popup is closed.
        assertEquals("", ((TextView) popup.findViewById(R.id.et_fee)).getText().toString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Taps the row with that text in the hall's popup. */
    static void pick(String label) {
        // Only the most recent popup is searched, so each pick must follow the tap that opened its
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (View row : titledRows((RecyclerView) popup.getContentView().findViewById(R.id.recycler))) {
            TextView title = row.findViewById(R.id.tv_title);
            if (title.getText().toString().equals(label)) {
                title.performClick();
                return;
            }
        }
        // A missing label fails the test instead of leaving the filter silently unchanged.
        throw new AssertionError("no " + label + " in the popup");
    }
}

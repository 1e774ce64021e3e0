/*
 * Publishes ten Beijing and eleven Shanghai tasks for tomorrow, then drives the hall's tomorrow
 * list through load-more and the city picker. Before a city is picked, all 21 arrive in pages of
 * ten (10, 20, 21) and a further load-more is refused. Picking a city replaces the rows with that
 * city's first page, and a city with no tasks shows the empty hint.
 */
package com.evtetro.xgjy.ui.main.hall;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static com.evtetro.xgjy.ui.main.hall.Tasks.lines;
import static com.evtetro.xgjy.ui.main.hall.Tasks.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the hall's lists rest on: pages are appended up to the last, a new filter starts again at page 1, no rows show the empty view. */
public class HallPagingTest extends AppCase {

    @Test
    public void pagesAppendUntilTheLastAndANewFilterStartsOver() {
        Tasks company = new Tasks(server, "13900000001");
        for (int i = 1; i <= 10; i++) {
            company.publish("北京" + i, Tasks.NEAR, "北京市", 3, 100, 1);
        }
        for (int i = 1; i <= 11; i++) {
            company.publish("上海" + i, Tasks.SHANGHAI, "上海市", 3, 100, 1);
        }
        account("13800000002", "secret2");
        Tasks.allowLocation();
        MainActivity main = signIn("13800000002", "secret2");
        View hall = Tasks.tab(main, MainFragment.class).getView();
        Fragment tomorrow = Tasks.page(hall, 1);
        Tasks.selectTab(hall, 1);
        SmartRefreshLayout pull = tomorrow.getView().findViewById(R.id.refreshLayout);

        waitFor(() -> lines(tomorrow).size() == 10);
        assertTrue(pull.autoLoadmore());
        waitFor(() -> lines(tomorrow).size() == 20);
        assertTrue(pull.autoLoadmore());
        waitFor(() -> lines(tomorrow).size() == 21);
        // Row 21 is the first task published, so the order runs newest first across pages.
        assertEquals("北京1", titles(tomorrow).get(20));
        assertFalse(pull.autoLoadmore());

        // Exactly one page for the city: it replaces the 21 rows and there is nothing more to load.
        tap(main, R.id.tv_city);
        HallFilterTest.pick("北京市");
        waitFor(() -> titles(tomorrow).size() == 10 && titles(tomorrow).get(0).equals("北京10"));
        // Ten Beijing tasks fill exactly one page, so nothing more loads.
        assertFalse(pull.autoLoadmore());
        tap(main, R.id.tv_city);
        HallFilterTest.pick("上海市");
        waitFor(() -> titles(tomorrow).size() == 10 && titles(tomorrow).get(0).equals("上海11"));
        // Eleven Shanghai tasks leave one for a second page.
        assertTrue(pull.autoLoadmore());
        waitFor(() -> lines(tomorrow).size() == 11);
        // While rows exist, the empty hint is not in the view tree at all, hence null rather than
        // hidden.
        assertNull(tomorrow.getView().findViewById(R.id.lin_empty_hint));
        tap(main, R.id.tv_city);
        HallFilterTest.pick("广州市");
        waitFor(() -> lines(tomorrow).isEmpty());
        assertTrue(tomorrow.getView().findViewById(R.id.lin_empty_hint).isShown());
    }
}

/*
 * Fills the publish form for a company account and checks the task the server stores. With no
 * address chosen, Next is refused; the map picker then returns the address geocoded from a
 * simulated fix. Through the date dialog, a sign-up end later than the start is refused before a
 * valid pair is kept. After the remaining fields and the content section are filled, saving closes
 * the form and opens the result screen. The stored task is compared field by field, and it appears
 * in the waiting list. pick turns the dialog's wheels, at builds the expected instant and date
 * formats the expected field text.
 */
package com.evtetro.xgjy.ui.main.order.publish;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.hall.Tasks;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.order.CompanyCase;
import com.evtetro.xgjy.ui.main.order.map.MapActivity;
import com.evtetro.xgjy.view.LoopView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends CompanyCase {

    @Test
    public void theFormTypedInWithPickedDatesAndAddressCreatesTheTask() {
        company("13900000002");
        MainActivity main = signIn("13900000002", PW);
        Tasks.locate(31.2317, 121.4727);
        PublishActivity publish = openPublish(main);
        type(publish, R.id.et_title, "商场促销");
        tap(publish, R.id.tv_next);
        // Next with only a title shows the address prompt and does not advance.
        assertEquals("请选择地址", toast());

        tap(publish, R.id.tv_address);
        MapActivity map = next(publish);
        // The picker is confirmed only once the fix's address has filled in.
        waitFor(() -> !text(map, R.id.tv_address).isEmpty());
        tap(map, R.id.tv_sure);
        back(map, publish);
        assertEquals("上海市黄浦区人民大道", text(publish, R.id.tv_address));

        pick(publish, R.id.tv_time_start, 3);
        // An end four days out is later than the start three days out, so it is refused; the
        // dialog stays open and is cancelled next.
        pick(publish, R.id.tv_time_end, 4);
        assertEquals("截止时间不能大于任务时间", toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_cancel).performClick();
        pick(publish, R.id.tv_time_end, 2);
        // Both fields use the unpadded format built by date.
        assertEquals(date(3), text(publish, R.id.tv_time_start));
        assertEquals(date(2), text(publish, R.id.tv_time_end));

        type(publish, R.id.et_number, "4");
        type(publish, R.id.et_fee, "150.5");
        type(publish, R.id.et_phnone, "13900000002");
        type(publish, R.id.et_contact, "李主管");
        tap(publish, R.id.tv_next);
        // The first Next reveals the content section that holds the save button.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.view_save).getVisibility());
        type(publish, R.id.et_pub_info, "负责派发传单");
        tap(publish, R.id.tv_save);
        waitFor(publish::isFinishing);
        assertEquals(ResultActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());

        State.Task task = server.state.tasks.values().iterator().next();
        assertEquals("商场促销", task.title);
        assertEquals("上海市黄浦区人民大道", task.local);
        assertEquals(4, task.people);
        // The fee typed as "150.5" is stored as the decimal 150.5.
        assertEquals(150.5, task.fee, 0);
        assertEquals("负责派发传单", task.content);
        assertEquals(1, task.status);
        // The start and the sign-up end match at(3) and at(2) to the millisecond, so the picked
        // times carry zero seconds.
        assertEquals(at(3).getTimeInMillis(), task.start);
        assertEquals(at(2).getTimeInMillis(), task.signEnd);
        RecyclerView list = tasks(main, 0);
        waitFor(() -> adapter(list).getData().size() == 1);
    }

    /** Opens a date field's dialog, turns the wheels to 10:00 the given number of days from now and confirms. */
    private static void pick(Activity screen, int field, int days) {
        // Wheel positions are offsets: the year counts from 1920, the month is Calendar's
        // zero-based month, the day is the day minus one, and the hour and minute positions are 10
        // and 0.
        tap(screen, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar c = at(days);
        ((LoopView) dialog.findViewById(R.id.lv_date_year)).setInitPosition(c.get(Calendar.YEAR) - 1920);
        ((LoopView) dialog.findViewById(R.id.lv_date_month)).setInitPosition(c.get(Calendar.MONTH));
        ((LoopView) dialog.findViewById(R.id.lv_date_day)).setInitPosition(c.get(Calendar.DAY_OF_MONTH) - 1);
        ((LoopView) dialog.findViewById(R.id.lv_time_hour)).setInitPosition(10);
        ((LoopView) dialog.findViewById(R.id.lv_time_minute)).setInitPosition(0);
        dialog.findViewById(R.id.tv_date_confirm).performClick();
        // Idling runs the confirm handlers, so callers see the field text or the refusal toast.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds whole days to now; Calendar rolls past month ends, e.g. the 30th plus 3 falls in the
     * next month. The time is then fixed at 10:00:00.000.
     */
    private static Calendar at(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The field text for 10:00 the given number of days from now: "yyyy-M-d 10:00". */
    private static String date(int days) {
        Calendar c = at(days);
        // The month is incremented because Calendar months start at zero, and no part is
        // zero-padded, e.g. the fifth of March gives "-3-5 10:00".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " 10:00";
    }
}

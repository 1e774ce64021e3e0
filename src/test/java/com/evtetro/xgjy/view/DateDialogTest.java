/*
 * Drives the real DateDialog on a Robolectric activity and checks which picks it refuses and which
 * it passes to its listener. show() opens the dialog with a listener that records each confirmed
 * pick in picks. confirm() then sets the wheels to 10:00 on a day a whole number of days from now,
 * and time() builds the text the listener should get for that same day. The sign-up bounds are set
 * with setType plus setEndTime or setStartTime between picks on the same dialog.
 */
package com.evtetro.xgjy.view;

import android.app.Activity;
import android.app.Dialog;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bounds DateDialog puts on a pick: not before now, the sign-up end not after the task's start, real days. */
public class DateDialogTest extends AppCase {
    private final List<String> picks = new ArrayList<>();
    private DateDialog dialog;

    private void show() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new DateDialog(screen).setListener(new DateDialog.OnListener() {
            @Override
            public void onSelected(Dialog d, int year, int month, int day, int hour, int minute) {
                // The listener's month is 1-based and month and day are unpadded, so a pick on 7
                // July 2025 at 10:00 is "2025-7-7 10:00", the same form time() builds.
                picks.add(String.format("%d-%d-%d %02d:%02d", year, month, day, hour, minute));
            }

            @Override
            public void onCancel(Dialog d) {
            }
        });
        dialog.show();
    }

    private void wheel(int id, int position) {
        ((LoopView) dialog.dialog.findViewById(id)).setInitPosition(position);
    }

    /**
     * Calendar.add rolls the month and year over, so 31 January plus one day is 1 February, and
     * the current time of day is kept.
     */
    private static Calendar at(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** The text of a pick at 10:00 the given number of days from now. */
    private static String time(int days) {
        Calendar c = at(days);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " 10:00";
    }

    /** Turns the wheels to 10:00 the given number of days from now and confirms. */
    private void confirm(int days) {
        // Wheel positions are indexes: the year wheel starts at 1920, so 2025 is 105; months are
        // 0-based like Calendar.MONTH; day 7 is 6; the hour and minute wheels are indexed by their
        // values.
        Calendar c = at(days);
        wheel(R.id.lv_date_year, c.get(Calendar.YEAR) - 1920);
        wheel(R.id.lv_date_month, c.get(Calendar.MONTH));
        wheel(R.id.lv_date_day, c.get(Calendar.DAY_OF_MONTH) - 1);
        wheel(R.id.lv_time_hour, 10);
        wheel(R.id.lv_time_minute, 0);
        dialog.dialog.findViewById(R.id.tv_date_confirm).performClick();
    }

    @Test
    public void picksBeforeNowOrAcrossTheOtherBoundStayOpen() {
        show();
        // Yesterday at 10:00 is before now whatever time the test runs, and a later day at 10:00
        // is after it, so every pick lands on a known side of now.
        confirm(-1);
        assertEquals("选择时间必须大于当前时间", toast());
        // the task's start may not come before the sign-up end
        dialog.setType(0).setEndTime(time(2));
        confirm(1);
        assertEquals("截止时间不能大于任务时间", toast());
        // A refused pick does not call the listener and leaves the dialog open.
        assertTrue(picks.isEmpty() && dialog.dialog.isShowing());
        confirm(2);
        assertEquals(time(2), picks.get(0));
        // the sign-up end may not come after the task's start
        dialog.show();
        dialog.setType(1).setStartTime(time(3));
        confirm(4);
        // Four days is after the three-day start, so this pick is refused and picks still holds
        // only the first one.
        assertTrue(picks.size() == 1 && dialog.dialog.isShowing());
        confirm(3);
        assertEquals(time(3), picks.get(1));
    }

    @Test
    public void theDayWheelHoldsTheDaysOfTheChosenMonth() {
        show();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        wheel(R.id.lv_date_year, year - 1920);
        wheel(R.id.lv_date_month, 1);
        wheel(R.id.lv_time_hour, 9);
        // February of next year; the plain divisible-by-4 rule gives the right leap years for
        // every year from 2001 to 2099.
        assertEquals(year % 4 == 0 ? 29 : 28, ((LoopView) dialog.dialog.findViewById(R.id.lv_date_day)).getSize());
        wheel(R.id.lv_date_month, 0);
        wheel(R.id.lv_date_day, 30);
        wheel(R.id.lv_time_hour, 8);
        wheel(R.id.lv_time_minute, 5);
        dialog.dialog.findViewById(R.id.tv_date_confirm).performClick();
        // Going back to January lets day index 30 select the 31st, so the day wheel has grown back
        // from February's length.
        assertEquals(year + "-1-31 08:05", picks.get(0));
    }
}

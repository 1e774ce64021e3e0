package com.evtetro.xgjy.util;

import android.widget.TextView;

import com.evtetro.xgjy.util.common.CustomCountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The time rules that the sign-up countdowns and the date checks rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void differencesReadTheServersAndTheDialogsFormats() {
        // The date dialog writes unpadded months and days; a July day has no clock change anywhere.
        assertEquals(86400000L + 60000L, DateUtils.differentSecond("2025-7-7 09:05", "2025-07-08 09:06"));
        assertEquals(-60000L, DateUtils.differentSecond("2025-07-07 09:06", "2025-07-07 09:05"));
        // The server's "yyyy-MM-dd HH:mm:ss", 90 s ahead; minute precision drops the seconds.
        String ahead = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 90000));
        assertEquals(90000, DateUtils.differentMillis(ahead), 2000);
        long minutes = DateUtils.differentMilli(ahead.substring(0, 16));
        assertEquals(0, (minutes + System.currentTimeMillis()) % 60000, 2000);
        assertEquals(60000, minutes, 32000);
        // A date in another format is refused as such.
        assertThrows(IllegalArgumentException.class, () -> DateUtils.differentMillis(ahead.substring(0, 16)));
        assertThrows(IllegalArgumentException.class, () -> DateUtils.differentSecond("", ahead));
        assertThrows(IllegalArgumentException.class, () -> DateUtils.differentMilli(""));
    }

    @Test
    public void countdownShowsDaysOnlyWhenADayIsLeft() {
        TextView time = new TextView(RuntimeEnvironment.getApplication());
        CustomCountDown countdown = new CustomCountDown(90061000, 1000, time);
        countdown.onTick(90061000);
        assertEquals("  (1天)01:01:01", time.getText().toString());
        countdown.onTick(86399000);
        assertEquals("  23:59:59", time.getText().toString());
        countdown.onTick(9000);
        assertEquals("  00:00:09", time.getText().toString());
        countdown.onFinish();
        assertEquals("  报名已截止", time.getText().toString());
    }
}

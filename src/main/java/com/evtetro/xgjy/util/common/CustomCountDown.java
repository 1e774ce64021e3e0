/*
 * Shows a count-down in a TextView: each tick splits the remaining milliseconds into days, hours,
 * minutes and seconds, and writes zero-padded HH:MM:SS, with a day count in front while at least
 * one full day remains. When time runs out, it writes a closing notice instead.
 */
package com.evtetro.xgjy.util.common;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CustomCountDown extends CountDownTimer {

   private TextView time;

    public CustomCountDown(long millisInFuture, long countDownInterval, TextView time) {
        super(millisInFuture, countDownInterval);
        this.time = time;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit takes what is left after the larger ones: 90,061,000 ms gives 1 day, 1 hour, 1
        // minute and 1 second, shown as "  (1天)01:01:01".
        long day = millisUntilFinished / (1000 * 60 * 60 * 24);
        long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour
                * (1000 * 60 * 60)) / (1000 * 60);
        long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour
                * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
        if (day > 0) {
            time.setText("  (" + day + "天)" + (hour < 10 ? "0" + hour : hour) + ":"
                    + (minute < 10 ? "0" + minute : minute) + ":"
                    + (second < 10 ? "0" + second : second));
        } else {
            time.setText("  " + (hour < 10 ? "0" + hour : hour) + ":"
                    + (minute < 10 ? "0" + minute : minute) + ":"
                    + (second < 10 ? "0" + second : second));
        }

    }

    @Override
    public void onFinish() {
        time.setText("  报名已截止");
    }
}

/*
 * Counts down whole seconds on a java.util.Timer thread and hands each count to the main looper,
 * where the callback gets callBack(count) for counts above zero and finish at zero. Use
 * create(seconds).setCallBack(cb).start(). onPause cancels the timer but keeps the remaining
 * count, and onResume continues counting from it.
 */
package com.evtetro.xgjy.util.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer实现倒计时
 *
 */

public class TimerCounter {

    private int mSeconds;
    private int mCount;
    private Timer mTimer;
    private boolean mIsFinish = true;
    private CallBack mCallBack;

    private Handler mHandler;

    private TimerCounter(int seconds) {
        this.mSeconds = seconds;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The timer task posts the current count before decrementing, so with 3 seconds
                // the main thread sees 3 right away, then 2, 1 and 0 a second apart.
                int count = msg.what;
                if (count == 0) {
                    // The timer is stopped before finish runs, so isFinish already reports true
                    // inside the callback.
                    stop();
                    mCallBack.finish();
                } else {
                    mCallBack.callBack(count);
                }
            }
        };
    }

    public static TimerCounter create(int seconds) {
        return new TimerCounter(seconds);
    }

    public TimerCounter setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    public TimerCounter start() {

        // Without a positive duration or a callback, start does nothing, not even the start
        // callback.
        if (mSeconds <= 0 || mCallBack == null) {
            return this;
        }
        mCount = mSeconds;
        // Restarting cancels any running timer, so only one timer ever counts down.
        if (mTimer != null) {
            stop();
        }
        mCallBack.start();

        startTimer();

        return this;
    }

    private void startTimer() {

        mIsFinish = false;
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(mCount);
                mCount--;
            }
        }, 0, 1000);

    }

    /**
     * The cancelled timer stays referenced, which is how onResume knows counting was under way;
     * after stop the reference is null and onResume does nothing.
     */
    public TimerCounter onPause() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        return this;
    }

    public TimerCounter onResume() {
        if (mTimer != null) {
            // A cancelled Timer cannot be rescheduled, which is why startTimer creates a new one;
            // one still running is cancelled first, so only one timer counts.
            mTimer.cancel();
            startTimer();
        }
        return this;
    }


    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsFinish = true;
    }


    public boolean isFinish() {
        return mIsFinish;
    }

    public interface CallBack {

        void start();

        void finish();

        void callBack(int count);
    }
}

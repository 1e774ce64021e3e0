/*
 * Double-press-to-exit check: a press within 2.5 seconds of the last recorded one returns true,
 * otherwise it toasts a hint and records this press.
 */
package com.evtetro.xgjy.util;

import com.evtetro.xgjy.view.ToastMgr;

public class TwicePressUtils {

    private static long LAST_TIME = 0;
    private static final long TIME_GAP = 2500L;

    /**
     * 点击2次退出
     */
    public static boolean isTwicePress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - LAST_TIME < TIME_GAP) {
            return true;
        }
        ToastMgr.builder.show("再按一次退出");
        LAST_TIME = currentTime;
        return false;
    }

}

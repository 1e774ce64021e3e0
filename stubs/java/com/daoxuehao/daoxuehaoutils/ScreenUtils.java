/*
 * Stand-in for daoxuehaoutils' ScreenUtils, written for this app's callers.
 */
package com.daoxuehao.daoxuehaoutils;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

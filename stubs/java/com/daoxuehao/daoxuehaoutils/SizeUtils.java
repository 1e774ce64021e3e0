/*
 * Stand-in for daoxuehaoutils' SizeUtils, written for this app's callers.
 */
package com.daoxuehao.daoxuehaoutils;

import android.content.Context;

public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}

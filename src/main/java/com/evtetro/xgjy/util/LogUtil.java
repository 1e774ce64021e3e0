/*
 * Forwards debug, error and info messages to Android's Log, each behind the DEBUG flag. The
 * overloads without a tag use TAG.
 */
package com.evtetro.xgjy.util;

import android.util.Log;

public class LogUtil {
    /**
     * Starts false, Java's default, so d, e and i drop every message until it is set to true.
     */
    private static boolean DEBUG;
    private static final String TAG = "OkHttpUtils";

    public static void d(String tag, String content) {
        if (!DEBUG) {
            return;
        }
        if (null == content) {
            return;
        }
        showLog(tag, content);

    }


    /**
     * logcat 大小有限制  所以如果我们的内容过长 需要进行分段输出
     */
    public static void showLog(String tag, String content) {
        // Splits content into 2000-character chunks trimmed on both ends. For example, 4500
        // characters print as 2000, 2000 and 500, and any whitespace at a chunk edge is lost.
        // showLog itself does not check DEBUG.
        content = content.trim();
        int index = 0;
        int maxLength = 2000;
        String sub;
        while (index < content.length()) {
            if (content.length() <= index + maxLength) {
                sub = content.substring(index);
            } else {
                sub = content.substring(index, index + maxLength);
            }

            index += maxLength;

            Log.d(tag, sub.trim());
        }
    }

    public static void d(String content) {
        d(TAG, content);
    }

    public static void e(String tag, String content) {
        if (!DEBUG) {
            return;
        }
        Log.e(tag, content);
    }

    public static void e(String content) {
        e(TAG, content);
    }

    public static void i(String content) {
        i(TAG, content);
    }

    public static void i(String tag, String content) {
        if (!DEBUG) {
            return;
        }

        Log.i(tag, content);

    }

}

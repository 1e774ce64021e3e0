/*
 * Stand-in for daoxuehaoutils' NetworkUtils, written for this app's callers.
 */
package com.daoxuehao.daoxuehaoutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Whether the active network is connected (needs ACCESS_NETWORK_STATE).
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

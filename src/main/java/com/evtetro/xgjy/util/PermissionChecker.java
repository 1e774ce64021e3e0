/*
 * Reports whether a permission is granted. Below API 23 runtime permissions do not exist, so
 * isGranted returns true without checking; from API 23 on it asks ActivityCompat.
 */
package com.evtetro.xgjy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionChecker {

    private static boolean isMarshmallow() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static boolean isGranted(Context context, String permission) {
        return (!isMarshmallow() || check(context, permission));
    }

    private static boolean check(Context context, String permission) {
        return (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

}

// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not the library): only what the
// app calls. initialize must run before a MapView is made, as with the SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    /**
     * 初始化地图SDK，在 MapView 创建之前调用
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * MapView 创建时检查是否已初始化
     */
    public static void checkInitialized() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before a MapView is created");
        }
    }
}

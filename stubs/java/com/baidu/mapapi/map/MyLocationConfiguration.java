// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration (not the library):
// how the my-location layer is shown. FOLLOWING keeps the map centred on the location data.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationConfiguration {

    public enum LocationMode {
        /** 普通态：更新定位数据时不移动地图 */
        NORMAL,
        /** 跟随态：地图中心跟随定位数据 */
        FOLLOWING
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    /** 定位图标，null 时画默认圆点 */
    public final Drawable customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Drawable customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}

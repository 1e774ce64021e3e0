// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (not the library): the map's
// centre and zoom level. A value the Builder was not given keeps the map's current one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    /** 地图中心点，null 表示保持当前中心 */
    public final LatLng target;
    /** 缩放级别，NaN 表示保持当前级别 */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom);
        }
    }
}

// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not the library): a
// change of the map's status, applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}

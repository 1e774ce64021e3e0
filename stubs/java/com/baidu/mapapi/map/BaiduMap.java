// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not the library): the state of
// one MapView (type, centre and zoom, my-location layer, click listener). It draws no tiles;
// MapView shows the centre and the my-location point, and turns a tap into a click here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** 未设置中心时的默认中心与缩放级别 */
    private static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);
    private static final float DEFAULT_ZOOM = 12f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mMapView;
    private int mMapType = MAP_TYPE_NORMAL;
    private LatLng mCenter = DEFAULT_CENTER;
    private float mZoom = DEFAULT_ZOOM;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    private OnMapClickListener mOnMapClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    /**
     * The type is stored, but the drawing never reads it, so every map type looks the same in this
     * stub, unlike the SDK, which changes what the map shows, for example to satellite imagery.
     */
    public void setMapType(int mapType) {
        mMapType = mapType;
        mMapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mMapView.invalidate();
    }

    /**
     * 设置定位数据，跟随态下地图中心移到该点
     */
    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        if (mMyLocationEnabled && data != null
                && mLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            mCenter = new LatLng(data.latitude, data.longitude);
        }
        mMapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
        mMapView.invalidate();
    }

    /**
     * 设置地图状态，未给出的中心或缩放级别保持不变
     */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.mStatus;
        if (status.target != null) {
            mCenter = status.target;
        }
        if (!Float.isNaN(status.zoom)) {
            mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom));
        }
        mMapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(mCenter, mZoom);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * 点击地图上的一点（MapView 的点击换算成坐标后也走这里）
     */
    public void performClick(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /**
     * 点击地图上的一个标注点
     */
    public void performPoiClick(MapPoi mapPoi) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapPoiClick(mapPoi);
        }
    }

    /**
     * 清除地图上的覆盖物。此替身不画覆盖物，定位图层不属于覆盖物，保持不变
     */
    public void clear() {
        mMapView.invalidate();
    }

    boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    MyLocationConfiguration getLocationConfiguration() {
        return mLocationConfiguration;
    }

    LatLng getCenter() {
        return mCenter;
    }

    float getZoom() {
        return mZoom;
    }

    void release() {
        mOnMapClickListener = null;
        mMyLocationEnabled = false;
    }
}

// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not the library):
// instead of the SDK's server, reverseGeoCode answers from the shipped list of places
// (com.baidu.mapapi.search.Places): the nearest place within MAX_DISTANCE metres gives the
// address, city, district and city code. The answer reaches the listener set at that time,
// later on the main thread, as a server's would; none comes after destroy().
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    /** 最近地点超过此距离（米）视为未找到 */
    private static final double MAX_DISTANCE = 50000;

    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * 发起反地理编码，返回请求是否发出
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        LatLng point = option.mLocation;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point);
        Places.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Places.Place place : Places.all()) {
            double d = Places.distance(point, place.location);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest == null || best > MAX_DISTANCE) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.fill(nearest.address, nearest.province, nearest.city, nearest.district,
                    nearest.street, nearest.cityCode);
        }
        Places.deliver(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}

// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not the
// library): the answer to an address-to-point search, which the app only reads through
// OnGetGeoCoderResultListener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng mLocation;

    public LatLng getLocation() {
        return mLocation;
    }
}

package com.evtetro.xgjy.ui.main.hall.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 定位: the fix comes from the device's LocationManager (the last known fix, LOCATE_TIME after
 * start, and each update until stop), and the city, its code and the address from the map's
 * reverse geocoder. Every fix reaches the callback on the main thread, until stop.
 */
public class BaiduLocation {

    private static final String TAG = "BaiduLocation";
    /**
     * Update interval (ms) asked of the providers.
     */
    private static final long MIN_TIME = 3000L;
    /**
     * About how long (ms) locating takes before the last known fix is handed on.
     */
    private static final long LOCATE_TIME = 1000L;

    private final Context mContext;
    private final LocationCallback mCallback;
    private LocationManager mLocationManager;
    private GeoCoder mGeoCoder;
    private boolean mStarted = false;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public BaiduLocation(Context context, LocationCallback callback) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCallback = callback;
    }

    /**
     * Does nothing when already started. Without the location permission no fix comes.
     */
    public void start() {
        if (mStarted) return;
        mStarted = true;
        mGeoCoder = GeoCoder.newInstance();
        // One listener for all fixes: each answer carries the point it was asked for.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.getLocation() != null) {
                    deliver(toLocation(result.getLocation(), result));
                }
            }
        });
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) return;
        try {
            List<String> providers = mLocationManager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            for (String provider : providers) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0, mLocationListener,
                        Looper.getMainLooper());
            }
            if (last != null) {
                // Handed on as a located answer would come: later, once the screen is up.
                final Location fix = last;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFix(fix);
                    }
                }, LOCATE_TIME);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    /**
     * Stops the updates; results still under way are dropped. Safe to call more than once.
     */
    public void stop() {
        mStarted = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }

    private void onFix(Location fix) {
        if (!mStarted || mGeoCoder == null) return;
        LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
        if (!mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point))) {
            deliver(toLocation(point, null));
        }
    }

    /**
     * The address parts stay null when the geocoder found no place near the point.
     */
    private LftLocation toLocation(LatLng point, ReverseGeoCodeResult result) {
        LftLocation location = new LftLocation();
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            location.setCity(result.getAddressDetail().city);
            location.setAdCode(String.valueOf(result.getAdcode()));
            location.setAddrStr(result.getAddress());
        }
        return location;
    }

    /**
     * Runs on the main thread: the updates come on the main looper, and so do the geocoder's
     * answers.
     */
    private void deliver(LftLocation location) {
        if (mStarted && mCallback != null) {
            mCallback.sucess(location);
        }
    }
}

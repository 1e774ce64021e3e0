// Part of the Baidu map SDK stand-in (no such class in the library): the SDK's search servers are
// replaced by the list of places shipped in stubs/resources/com/baidu/mapapi/search/places.tsv,
// which GeoCoder and SuggestionSearch answer from. Lines: name, address, province, city, district,
// street, city code, latitude, longitude, tab separated; '#' starts a comment line.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final int cityCode;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            street = f[5];
            cityCode = Integer.parseInt(f[6].trim());
            location = new LatLng(Double.parseDouble(f[7].trim()), Double.parseDouble(f[8].trim()));
        }
    }

    private static List<Place> sPlaces;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            sPlaces = Collections.unmodifiableList(load());
        }
        return sPlaces;
    }

    private static List<Place> load() {
        List<Place> places = new ArrayList<>();
        InputStream in = Places.class.getResourceAsStream("places.tsv");
        if (in == null) {
            throw new IllegalStateException("com/baidu/mapapi/search/places.tsv is not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // A line with fewer than nine tab-separated fields, or a code or coordinate that
                // does not parse as a number, throws from the Place constructor and ends the load.
                places.add(new Place(line.split("\t")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read places.tsv", e);
        }
        return places;
    }

    /** 两点间的球面距离（米） */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1, ...) stops rounding from giving asin an argument above 1, which would make it
        // return NaN.
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** 检索结果像服务器应答一样，稍后在主线程送达 */
    public static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

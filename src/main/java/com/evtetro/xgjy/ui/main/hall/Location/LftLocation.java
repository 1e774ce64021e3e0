package com.evtetro.xgjy.ui.main.hall.Location;

import com.baidu.mapapi.map.MyLocationData;

/**
 * One location fix: the point, and the city, its code and the address the geocoder found for it.
 * The last three are null when no place was found near the point.
 */
public class LftLocation {

    private String city;
    private String adCode;
    private double latitude;
    private double longitude;
    private String addrStr;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /**
     * The fix as the map's my-location layer takes it; accuracy and direction are not measured.
     */
    public MyLocationData getLocationData() {
        return new MyLocationData.Builder()
                .accuracy(0)
                .direction(0)
                .latitude(latitude)
                .longitude(longitude)
                .build();
    }
}

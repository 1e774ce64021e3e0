/*
 * Carries an area code and coordinates, together with time, fee and distance filters and a
 * category code, each set on its own through a setter.
 */
package com.evtetro.xgjy.ui.bean.event;

/**
 * The hall's filters, posted by MainFragment and read by each TaskFragment for `task-list`.
 */
public class EventLocation {
    private String adCode;
    /**
     * latitude and longitude stay 0.0 until set, so an event posted before a location is known
     * carries the point on the equator and prime meridian.
     */
    private double latitude;
    private double longitude;
    private String time_string;
    private String fee;
    private String distance_string;
    /**
     * code_category starts at 0 and the string filters at null until set. A posted instance is the
     * same object the poster holds, so later setter calls on it show through to every reader.
     */
    private int code_category;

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

    public String getTime_string() {
        return time_string;
    }

    public void setTime_string(String time_string) {
        this.time_string = time_string;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDistance_string() {
        return distance_string;
    }

    public void setDistance_string(String distance_string) {
        this.distance_string = distance_string;
    }

    public int getCode_category() {
        return code_category;
    }

    public void setCode_category(int code_category) {
        this.code_category = code_category;
    }
}

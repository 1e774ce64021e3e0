// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not the
// library): the address of a point, from the nearest place of the shipped list (see
// com.baidu.mapapi.search.Places). With no place near enough, error is RESULT_NOT_FOUND and the
// address parts are null.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private final LatLng mLocation;
    private String mAddress;
    private final AddressComponent mAddressDetail = new AddressComponent();
    private int mCityCode;

    ReverseGeoCodeResult(LatLng location) {
        mLocation = location;
    }

    void fill(String address, String province, String city, String district, String street, int cityCode) {
        mAddress = address;
        mAddressDetail.province = province;
        mAddressDetail.city = city;
        mAddressDetail.district = district;
        mAddressDetail.street = street;
        mCityCode = cityCode;
    }

    /** 请求的坐标 */
    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    /** 城市编码（与地区列表的编码相同），未找到时为 0 */
    public int getCityCode() {
        return mCityCode;
    }

    /** 同 getCityCode：此替身的地区编码按城市给出 */
    public int getAdcode() {
        return mCityCode;
    }
}

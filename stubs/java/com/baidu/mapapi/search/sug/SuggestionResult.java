// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult (not the library):
// the places found for a keyword; getAllSuggestions is null when none was found.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        private final String mKey;
        private final String mCity;
        private final String mDistrict;
        private final LatLng mPt;

        SuggestionInfo(String key, String city, String district, LatLng pt) {
            mKey = key;
            mCity = city;
            mDistrict = district;
            mPt = pt;
        }

        /** 地点名称 */
        public String getKey() {
            return mKey;
        }

        public String getCity() {
            return mCity;
        }

        public String getDistrict() {
            return mDistrict;
        }

        /** 地点坐标 */
        public LatLng getPt() {
            return mPt;
        }
    }

    private final List<SuggestionInfo> mSuggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        mSuggestions = suggestions;
        if (suggestions == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }
}

// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch (not the library):
// instead of the SDK's server, requestSuggestion answers from the shipped list of places
// (com.baidu.mapapi.search.Places): the places whose name or address holds the keyword, those in
// the given city first (only those when citylimit is set with a city). The answer reaches the listener set at
// that time, later on the main thread, as a server's would; none comes after destroy().
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener mListener;
    private boolean mDestroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    /**
     * 发起联想检索，返回请求是否发出
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (mDestroyed || option == null || option.mKeyword == null) {
            return false;
        }
        String keyword = option.mKeyword.trim();
        boolean cityLimit = option.mCityLimit && option.mCity != null && !option.mCity.trim().isEmpty();
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> others = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Places.Place place : Places.all()) {
                if (!place.name.contains(keyword) && !place.address.contains(keyword)) {
                    continue;
                }
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo(
                        place.name, place.city, place.district, place.location);
                if (sameCity(option.mCity, place.city)) {
                    inCity.add(info);
                } else if (!cityLimit) {
                    others.add(info);
                }
            }
        }
        inCity.addAll(others);
        final SuggestionResult result = new SuggestionResult(inCity.isEmpty() ? null : inCity);
        Places.deliver(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    /** "杭州" 与 "杭州市" 视为同一城市 */
    private static boolean sameCity(String wanted, String city) {
        if (wanted == null || wanted.trim().isEmpty()) {
            return false;
        }
        String w = wanted.trim();
        return city.equals(w) || city.startsWith(w) || w.startsWith(city);
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}

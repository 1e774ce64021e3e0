/*
 * Stand-in for RetrofitCache's RetrofitCache, written for this app's callers.
 */
package ren.yale.android.retrofitcachelib;

import android.content.Context;

import com.daoxuehao.daoxuehaoutils.NetworkUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Retrofit;

/**
 * Settings read by the two cache interceptors (intercept.CacheForceInterceptorNoNet and
 * CacheInterceptorOnNet), which must both be on the OkHttpClient, with an OkHttp Cache:
 * <ul>
 * <li>GET answers may be kept for the default time (seconds);</li>
 * <li>without network, requests are answered from that cache only;</li>
 * <li>the ignored query parameters are left out of the cache key but still sent.</li>
 * </ul>
 */
public class RetrofitCache {

    private static final RetrofitCache INSTANCE = new RetrofitCache();

    private Context mContext;
    private long mDefaultTimeSeconds;
    private final Set<String> mIgnoreParams = new LinkedHashSet<>();

    private RetrofitCache() {
    }

    public static RetrofitCache getInstance() {
        return INSTANCE;
    }

    public RetrofitCache init(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    /**
     * How long, in seconds, a GET answer stays fresh in the cache.
     */
    public RetrofitCache setDefaultTime(long seconds) {
        mDefaultTimeSeconds = seconds;
        return this;
    }

    public RetrofitCache addIgnoreParam(String param) {
        mIgnoreParams.add(param);
        return this;
    }

    /**
     * Whether canned answers may stand in for the network. None are registered with this
     * stand-in, so every request still goes to the server or the cache, and this changes nothing.
     */
    public RetrofitCache enableMock(boolean mock) {
        return this;
    }

    /**
     * Registers a Retrofit whose client carries the cache interceptors. The interceptors read
     * their settings from here, so nothing is kept of the Retrofit itself.
     */
    public RetrofitCache addRetrofit(Retrofit retrofit) {
        return this;
    }

    public long getDefaultTime() {
        return mDefaultTimeSeconds;
    }

    public Set<String> getIgnoreParams() {
        return Collections.unmodifiableSet(mIgnoreParams);
    }

    /**
     * true when not initialised (nothing to check with), else whether a network is connected.
     */
    public boolean isConnected() {
        return mContext == null || NetworkUtils.isConnected(mContext);
    }
}

/*
 * Stand-in for RetrofitCache's CacheForceInterceptorNoNet, written for this app's callers.
 */
package ren.yale.android.retrofitcachelib.intercept;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.retrofitcachelib.RetrofitCache;

/**
 * Application interceptor. Without network the request may only be answered from OkHttp's cache
 * (CacheControl.FORCE_CACHE; OkHttp answers 504 when nothing is cached). The ignored query
 * parameters of a GET are taken out of the URL here, so the cache key leaves them out;
 * CacheInterceptorOnNet sends them again.
 */
public class CacheForceInterceptorNoNet implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RetrofitCache cache = RetrofitCache.getInstance();
        if ("GET".equals(request.method()) && !cache.getIgnoreParams().isEmpty()) {
            request = takeOutIgnored(request, cache);
        }
        if (!cache.isConnected()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }

    private static Request takeOutIgnored(Request request, RetrofitCache cache) {
        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        IgnoredParams ignored = new IgnoredParams();
        for (String name : cache.getIgnoreParams()) {
            for (String value : url.queryParameterValues(name)) {
                ignored.names.add(name);
                ignored.values.add(value);
            }
            urlBuilder.removeAllQueryParameters(name);
        }
        if (ignored.names.isEmpty()) {
            return request;
        }
        return request.newBuilder()
                .url(urlBuilder.build())
                .tag(IgnoredParams.class, ignored)
                .build();
    }
}

/*
 * Stand-in for RetrofitCache's CacheInterceptorOnNet, written for this app's callers.
 */
package ren.yale.android.retrofitcachelib.intercept;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.retrofitcachelib.RetrofitCache;

/**
 * Network interceptor. Successful GET answers are marked cacheable for RetrofitCache's default
 * time (Cache-Control max-age), so OkHttp's cache keeps them; OkHttp never caches POST answers.
 * Query parameters that CacheForceInterceptorNoNet took out are put back on the request sent,
 * while the answer stays filed under the URL without them.
 */
public class CacheInterceptorOnNet implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request sent = request;
        IgnoredParams ignored = request.tag(IgnoredParams.class);
        if (ignored != null) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (int i = 0; i < ignored.names.size(); i++) {
                urlBuilder.addQueryParameter(ignored.names.get(i), ignored.values.get(i));
            }
            sent = request.newBuilder().url(urlBuilder.build()).build();
        }
        Response response = chain.proceed(sent);
        Response.Builder builder = response.newBuilder().request(request);
        long maxAge = RetrofitCache.getInstance().getDefaultTime();
        if ("GET".equals(request.method()) && response.isSuccessful() && maxAge > 0) {
            builder.removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge);
        }
        return builder.build();
    }
}

/*
 * Process-wide holder of the Retrofit-built DsAPI client. init must store a Context before the
 * first getDSApi call, because that call builds the OkHttp client from it. After that the API
 * object is cached, and later init calls no longer change it.
 */
package com.evtetro.xgjy.request.api;

import android.content.Context;

import ren.yale.android.retrofitcachelib.RetrofitCache;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequest {
    private Context mContext;
    private static volatile DsAPI mDSApi;

    public static HttpRequest getInstance() {
        return Holder.INSTANCE;
    }

    //初始化
    public HttpRequest init(Context context) {
        mContext = context;
        return this;
    }

    public DsAPI getDSApi() {
        if (mDSApi == null) {
            synchronized (DsAPI.class) {
                if (mDSApi == null) {
                    // Base URL comes from the xgjy.api system property, else a built-in default.
                    mDSApi = configRetrofit(DsAPI.class, System.getProperty("xgjy.api", "https://api.example/"));
                }
            }
        }
        return mDSApi;
    }

    /**
     * 配置Retrofit
     *
     * @param service
     * @param baseUrl
     * @param <T>
     * @return
     */
    private <T> T configRetrofit(Class<T> service, String baseUrl) {
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpUtils.getOkHttpClient(mContext))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        // Registered so RetrofitCache knows about this Retrofit instance.
        RetrofitCache.getInstance().addRetrofit(retrofit);

        return retrofit.create(service);
    }

    private static final class Holder {
        /**
         * Created when Holder is first loaded, that is on the first getInstance call.
         */
        public static HttpRequest INSTANCE = new HttpRequest();
    }
}

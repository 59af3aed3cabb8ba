package com.zalrarix.exchange.network;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 构建
 */
public class RetrofitUtil {

    /**
     * A builder for the given base URL: Gson bodies, RxJava 2 Observables and an OkHttp client
     * carrying TokenInterceptor. The call adapter runs each call on the subscribing thread.
     */
    public static Retrofit.Builder getRetrofitBuild(String url, Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}

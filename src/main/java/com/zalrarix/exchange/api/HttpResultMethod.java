/*
 * Lazily builds one ZxService from a Retrofit instance aimed at Constants.SERVER and caches it in
 * a static field for all later callers.
 */
package com.zalrarix.exchange.api;

import android.content.Context;

import com.zalrarix.exchange.network.RetrofitUtil;
import com.zalrarix.exchange.util.Constants;

import retrofit2.Retrofit;

public class HttpResultMethod {
    public static ZxService zxService;

    public static ZxService getZxService(Context context) {

        // Once cached, the context argument is ignored, so only the first caller's context reaches
        // the Retrofit builder.
        if (zxService != null) {
            return zxService;
        }

        Retrofit retrofit = RetrofitUtil.getRetrofitBuild(Constants.SERVER, context).build();
        zxService = retrofit.create(ZxService.class);
        return zxService;
    }

}

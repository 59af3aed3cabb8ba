/*
 * Intercepts each OkHttp call. For any call other than the token request, it starts a token
 * refresh when Constants.TOKEN is empty or the last refresh is at least an hour old. The refresh
 * serializes a default token body with Gson and RSA-encrypts the JSON with a fixed public key. It
 * then sends the resulting string through the service's getToken call. A "200" reply updates the
 * token and the shared refresh time. In every branch, the intercepted request itself proceeds
 * unchanged.
 */
package com.zalrarix.exchange.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrarix.exchange.activity.MyApplication;
import com.zalrarix.exchange.api.HttpResultMethod;
import com.zalrarix.exchange.api.ZxService;
import com.zalrarix.exchange.integral.bean.HttpResult;
import com.zalrarix.exchange.integral.rsa.RSAUtils;
import com.zalrarix.exchange.util.Constants;
import com.zalrarix.exchange.util.SharedPrefUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Response;

import okio.Buffer;

/**
 * 拦截器 对token的过期进行处理
 */

public class TokenInterceptor implements Interceptor { //拦截器

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * This field is static, so all instances share it. It is read from preferences once, when the
     * class loads, and is updated on each successful refresh.
     */
    private static long last_token_time = SharedPrefUtils.getLongEntity("last_token_time");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        // A request whose URL ends with the token path skips the age check, so fetching a token
        // never starts another refresh here.
        if (chain.request().url().toString().endsWith("app/getToken")) {//获取token的请求直接放行
            response = chain.proceed(chain.request());
        } else {
            //超过1小时
            if ((System.currentTimeMillis() - last_token_time) / 1000 / 60 / 60 >= 1 || TextUtils.isEmpty(Constants.TOKEN)) {
                // Execution reaches this point only when the token is empty or a whole hour has
                // passed. The hour check uses integer division, which floors: 3,599,999 ms elapsed
                // gives 0, while 3,600,000 ms gives 1.
                Buffer buffer = new Buffer();
                //获取request的body
                chain.request().body().writeTo(buffer);
                Gson gs = new Gson();
                ZxService.TokenBodyBrfoRsa tokenBodyBrfoRsa = new ZxService.TokenBodyBrfoRsa();

                String json = gs.toJson(tokenBodyBrfoRsa);
                byte[] buff = new byte[0];
                // If encryption throws, the stack trace is printed, and the empty array set above
                // is what gets converted and sent.
                try {
                    buff = RSAUtils.encryptByPublicKey(json.getBytes("UTF-8"),
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgox3K0bsJkpiEEnDmhTFAnMtKBuC12j5rgHGbqxpN1vRppyS4jr8+LwyU2yAqJ0odmo51P+UFxLPAG2K/8GOsOJzQsxpf24J22/CwSBJ6iSm1WF4QcsvE71nC2LCp0crVlj9DGwubQ6Z5B/FbjK+Wmp+jwgjoGTsK0aHJ7QzK1QIDAQAB");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String res = RSAUtils.byte2String(buff);
                HttpResultMethod.getZxService(MyApplication.getInstance())
                        .getToken(new ZxService.TokenBody(res))//生成新的body
                        .subscribe(new Consumer<HttpResult<String>>() {
                            @Override
                            public void accept(HttpResult<String> stringHttpResult) throws Exception {
                                // Only the code string "200" counts as success. On success, the
                                // returned data becomes the token, and the time is saved both in
                                // the static field and in preferences, so a later process start
                                // reads it back when the class loads.
                                if (stringHttpResult.getCode().equals("200")) {
                                    Constants.TOKEN = stringHttpResult.getData();
                                    last_token_time = System.currentTimeMillis();
                                    SharedPrefUtils.saveEntity("last_token_time", last_token_time);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed refresh, like a refused one, leaves the token and its
                                // time unchanged.
                            }
                        });
            }
            response = chain.proceed(chain.request());
        }
        return response;
    }
}

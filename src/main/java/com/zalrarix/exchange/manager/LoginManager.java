/*
 * A lazily created singleton whose getToken reads the "token" preference and returns an empty
 * string when that preference is null.
 */
package com.zalrarix.exchange.manager;

import com.zalrarix.exchange.util.SharedPrefUtils;

/**
 * 单例模式 获取用户信息
 */
public class LoginManager {

    private static LoginManager sInstance;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        // The first call creates the instance, and every later call returns that same one.
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * @return 获取token
     */
    public String getToken() {
        // Reads the preference twice: once for the null test, then again for the value.
        return SharedPrefUtils.getEntity("token") == null ? "" : SharedPrefUtils.getEntity("token");
    }
}

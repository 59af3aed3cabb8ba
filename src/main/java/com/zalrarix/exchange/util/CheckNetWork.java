/*
 * Answers whether the device has a connected network, through one shared instance that keeps no
 * state.
 */
package com.zalrarix.exchange.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络连接
 */
public class CheckNetWork {
    private static final CheckNetWork INSTANCE = new CheckNetWork();

    public static CheckNetWork instance() {
        return INSTANCE;
    }

    /**
     * True when a network connection is available.
     */
    public boolean checkNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Passes debug messages to Android's Log.d under the caller's tag.
 */
package com.zalrarix.exchange.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

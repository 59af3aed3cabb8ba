/*
 * Stores strings and longs in one private preferences file, opened through the application
 * instance on every call. Writes use apply, so they return before the data reaches storage.
 * clearExcept gathers all removals in one editor and applies them together.
 */
package com.zalrarix.exchange.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarix.exchange.activity.MyApplication;

/**
 * 本地存储
 */
public class SharedPrefUtils {
    private static final String NAME = "exchange";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null for a key never stored.
     */
    public static String getEntity(String key) {
        return prefs().getString(key, null);
    }

    public static void saveEntity(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveEntity(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * 0 for a key never stored.
     */
    public static long getLongEntity(String key) {
        return prefs().getLong(key, 0);
    }

    public static void delete(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Removes every stored value except the keys given.
     */
    static void clearExcept(String... keep) {
        SharedPreferences.Editor editor = prefs().edit();
        java.util.List<String> kept = java.util.Arrays.asList(keep);
        // Keys come from getAll, while removals go to the editor, which changes nothing until
        // apply runs after the loop.
        for (String key : prefs().getAll().keySet()) {
            if (!kept.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}

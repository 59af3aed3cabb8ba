package com.zalrarix.exchange.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalrarix.exchange.activity.LoginActivity;

import java.text.DecimalFormat;

/**
 * 工具类
 */
public class AndroidUtils {
    private static final Gson GSON = new Gson();

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null, not an exception, when the text does not parse.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void hideInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears the stored login; the account, password and remember-password flag stay, and so do the
     * city, province and group names that only the login screen stores (a member card reads them).
     */
    public static void SharedPrefUtilsDelete() {
        SharedPrefUtils.clearExcept("USER_NAME", "PASSWORD", LoginActivity.REMEMBER_PASSWORD, "cityName", "provinceName", "permGroupName");
    }

    /**
     * At least one decimal, at most two: 0 gives "0.0".
     */
    public static String doubleToString(double value) {
        return new DecimalFormat("0.0#").format(value);
    }
}

package com.zalrarix.exchange.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期格式转换
 */
public class DateUtils {

    /**
     * Turns a yyyyMMdd date into yyyy-MM-dd; "" (no date chosen) stays "", and text that does not
     * parse is returned as it is.
     */
    public static String getFormattedAll(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyyMMdd").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}

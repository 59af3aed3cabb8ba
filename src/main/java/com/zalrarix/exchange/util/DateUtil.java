package com.zalrarix.exchange.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * The current year.
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Today as yyyyMMdd, the format of the statistics date ranges.
     */
    public static String getStringDateS() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * The yyyyMMdd date days (a number as text) days before date,
     * so ("20240305", "1") gives "20240304". A date that does not parse is returned as it is.
     */
    public static String getDaysBefore(String date, String days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(days));
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The current time in milliseconds.
     */
    public static long dateToStamp() {
        return System.currentTimeMillis();
    }

    /**
     * The current date and time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Shortens a yyyy-MM-dd HH:mm:ss date and time to its yyyy-MM-dd date.
     */
    public static String transferFormat(String date) throws ParseException {
        Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(parsed);
    }
}

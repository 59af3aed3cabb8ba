package com.zalrarix.exchange.util;

/**
 * 全局常量
 */
public class Constants {
    /**
     * The one server address of both APIs, from the system property "exchange.server"
     * (ends with a slash).
     */
    public static final String SERVER = System.getProperty("exchange.server",
            "https://api.exchange-service.example/carHouseKeeper/");
    /**
     * Token of the card API; empty until TokenInterceptor fetches one.
     */
    public static String TOKEN = "";
}

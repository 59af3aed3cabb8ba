/*
 * Holds an appid, imei and timestamp that only the constructor sets; no accessors are declared for
 * them.
 */
package com.zalrarix.exchange.bean;

public class IntegralTokenBody {
    private String appid;
    private String imei;

    public IntegralTokenBody(String appid, String imei, String timestamp) {
        this.appid = appid;
        this.imei = imei;
        this.timestamp = timestamp;
    }

    private String timestamp;
}

package com.zalrarix.exchange.bean;

/**
 * One package line of a new or changed order. packageIntegral is the points per package.
 */
public class addPackageListReq {
    private String packageId;
    private String packageCode;
    private String packageNum;
    private String packageName;
    private String packageIntegral;

    public addPackageListReq(String packageId, String packageCode, String packageNum, String packageName, String packageIntegral) {
        this.packageId = packageId;
        this.packageCode = packageCode;
        this.packageNum = packageNum;
        this.packageName = packageName;
        this.packageIntegral = packageIntegral;
    }
}

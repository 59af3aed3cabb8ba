/*
 * Describes one package with a code, number, name, an Integer isMatte, metal prices, an Integral
 * value and an id. Every field except isMatte is a String. A four-argument constructor covers the
 * short form and leaves metalPrices and packageId null and Integral at "0", while a seven-argument
 * constructor sets every field. getIsMatte maps a stored null to 0. The class implements
 * Serializable so instances can be written with Java serialization.
 */
package com.zalrarix.exchange.bean;

import java.io.Serializable;

public class packageList implements Serializable {

    private String packageCode;
    private String packageNum;
    private String packageName;
    /**
     * Defaults to 0, but both constructors and the setter overwrite it with whatever Integer they
     * receive, including null.
     */
    private Integer isMatte = 0;
    private String metalPrices;
    private String Integral = 0 + "";
    private String packageId;

    /**
     * The short form sets only code, number, name and isMatte. The other fields keep their
     * defaults: metalPrices and packageId null, Integral "0".
     */
    public packageList(String packageCode, String packageNum, String packageName, Integer isMatte) {
        this.packageCode = packageCode;
        this.packageNum = packageNum;
        this.packageName = packageName;
        this.isMatte = isMatte;
    }

    /**
     * The full form sets all seven fields, so passing null for Integral here replaces the "0"
     * default.
     */
    public packageList(String packageCode, String packageNum, String packageName, Integer isMatte, String metalPrices, String Integral, String packageId) {
        this.packageCode = packageCode;
        this.packageNum = packageNum;
        this.packageName = packageName;
        this.isMatte = isMatte;
        this.metalPrices = metalPrices;
        this.Integral = Integral;
        this.packageId = packageId;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(String packageNum) {
        this.packageNum = packageNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns 0 when the stored value is null, for example after new packageList(code, num, name,
     * null), so callers can unbox the result without a NullPointerException.
     */
    public Integer getIsMatte() {
        if (isMatte == null) {
            return 0;
        }
        return isMatte;
    }

    public void setIsMatte(Integer isMatte) {
        this.isMatte = isMatte;
    }

    public String getMetalPrices() {
        return metalPrices;
    }

    public void setMetalPrices(String metalPrices) {
        this.metalPrices = metalPrices;
    }

    public String getIntegral() {
        return Integral;
    }

    /**
     * The parameter is lowercase integral and the field is uppercase Integral, so the assignment
     * reaches the field without a this. prefix.
     */
    public void setIntegral(String integral) {
        Integral = integral;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}

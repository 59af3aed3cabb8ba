/*
 * Describes one package line with a code, a number, a name and a second number field,
 * packageNumLast, all held as strings. The only constructor takes all four, and each can be
 * changed later through its setter; UpdateOrderReq holds a list of these.
 */
package com.zalrarix.exchange.bean;

public class UpdatePackListReq {
    private String packageCode;
    private String packageNum;
    private String packageName;
    private String packageNumLast;

    /**
     * The argument order is code, num, name, numLast. All four are Strings, so swapping the two
     * number arguments still compiles and silently stores them in the wrong fields.
     */
    public UpdatePackListReq(String packageCode,String packageNum,String packageName,String packageNumLast){
        this.packageCode = packageCode;
        this.packageNum = packageNum;
        this.packageName = packageName;
        this.packageNumLast = packageNumLast;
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

    public String getPackageNumLast() {
        return packageNumLast;
    }

    public void setPackageNumLast(String packageNumLast) {
        this.packageNumLast = packageNumLast;
    }
}

/*
 * A response that extends HttpResHeader and carries three lists: IntegralList entries, packageList
 * entries and IntegeralTypeList entries. The fields are declared after their accessors and start
 * as empty ArrayLists. Getters return null only after a setter stores null.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class orderInfoRes extends HttpResHeader {
    public List<IntegralList> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<IntegralList> integralList) {
        this.integralList = integralList;
    }

    public List<packageList> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<packageList> packageList) {
        this.packageList = packageList;
    }
    public List<IntegeralTypeList> getIntegeralTypeList() {
        return integeralTypeList;
    }

    public void setIntegeralTypeList(List<IntegeralTypeList> integeralTypeList) {
        this.integeralTypeList = integeralTypeList;
    }
    private List<IntegralList> integralList = new ArrayList<IntegralList>();
    /**
     * The element type is the packageList class, so each entry also carries isMatte, metalPrices,
     * Integral and packageId.
     */
    private List<packageList> packageList = new ArrayList<packageList>();
    private List<IntegeralTypeList> integeralTypeList= new ArrayList<IntegeralTypeList>();

}

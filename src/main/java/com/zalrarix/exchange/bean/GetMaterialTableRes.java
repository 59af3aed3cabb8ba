/*
 * A response type that extends HttpResHeader and carries four lists: city packages, packages,
 * material entries and IntegeralTypeList entries. Each list starts as an empty ArrayList, so a
 * reader gets an empty list rather than null unless a setter stores null.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class GetMaterialTableRes extends HttpResHeader {
    /**
     * Starting each list empty lets callers loop over or add to it without first checking for
     * null.
     */
    private List<addCityPackageList> cityPackageList = new ArrayList<>();
    private List<AddPackageList> packageList = new ArrayList<>();
    private List<material> materialInfoBeans = new ArrayList<material>();
    private List<IntegeralTypeList> integeralTypeList= new ArrayList<IntegeralTypeList>();

    public List<addCityPackageList> getCityPackageList() {
        return cityPackageList;
    }

    /**
     * Setters replace the list reference outright. Getters return the live list, so a caller that
     * adds to the result changes this object.
     */
    public void setCityPackageList(List<addCityPackageList> cityPackageList) {
        this.cityPackageList = cityPackageList;
    }

    public List<AddPackageList> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<AddPackageList> packageList) {
        this.packageList = packageList;
    }

    public List<material> getMaterialInfoBeans() {
        return materialInfoBeans;
    }

    public void setMaterialInfoBeans(List<material> materialInfoBeans) {
        this.materialInfoBeans = materialInfoBeans;
    }

    public List<IntegeralTypeList> getIntegeralTypeList() {
        return integeralTypeList;
    }

    public void setIntegeralTypeList(List<IntegeralTypeList> integeralTypeList) {
        this.integeralTypeList = integeralTypeList;
    }
}

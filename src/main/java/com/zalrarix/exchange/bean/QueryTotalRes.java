/*
 * A response that extends HttpResHeader and carries four double totals and averages plus a list of
 * QueryTotalMaterialInfoList entries. The numbers start at 0 and the list starts empty, so an
 * instance that nothing has filled reads as zero totals and no materials.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryTotalRes extends HttpResHeader {


    /**
     * A primitive double cannot be null, so a value that is never set reads as 0.0. The lowercase
     * i is matched by getTotalintegral and setTotalintegral, so the property name stays
     * totalintegral.
     */
    private double totalintegral = 0;

    private double totalOrder = 0;

    private double avgTotalIntegral = 0;

    private double avgTotalOrder = 0;

    public double getTotalintegral() {
        return totalintegral;
    }

    public void setTotalintegral(double totalintegral) {
        this.totalintegral = totalintegral;
    }

    public double getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(double totalOrder) {
        this.totalOrder = totalOrder;
    }

    public double getAvgTotalIntegral() {
        return avgTotalIntegral;
    }

    public void setAvgTotalIntegral(double avgTotalIntegral) {
        this.avgTotalIntegral = avgTotalIntegral;
    }

    public double getAvgTotalOrder() {
        return avgTotalOrder;
    }

    public void setAvgTotalOrder(double avgTotalOrder) {
        this.avgTotalOrder = avgTotalOrder;
    }

    /**
     * Declared after the scalar accessors. The empty ArrayList keeps getMaterialInfoList from
     * returning null until a setter replaces it.
     */
    private List<QueryTotalMaterialInfoList> materialInfoList = new ArrayList<>();


    public List<QueryTotalMaterialInfoList> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<QueryTotalMaterialInfoList> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

}

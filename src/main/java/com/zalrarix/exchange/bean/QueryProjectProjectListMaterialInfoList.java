/*
 * Holds two Integer counts, a material sum and a remaining number. Both start at 0 rather than
 * null, so a new instance reads as zero, though the setters still accept null.
 */
package com.zalrarix.exchange.bean;

public class QueryProjectProjectListMaterialInfoList {
    private Integer materialSum = 0;
    private Integer remainingNum = 0;


    public Integer getMaterialSum() {
        return materialSum;
    }

    public void setMaterialSum(Integer materialSum) {
        this.materialSum = materialSum;
    }

    public Integer getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(Integer remainingNum) {
        this.remainingNum = remainingNum;
    }
}

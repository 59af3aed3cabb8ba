package com.zalrarix.exchange.bean;

public class ViewInventoryResList {
    private String materialCode;
    private String materialName;
    private Integer materialSum = 0;
    private Integer remainingNum = 0;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public Integer getMaterialSum() {
        return materialSum;
    }

    public Integer getRemainingNum() {
        return remainingNum;
    }
}

/*
 * A read-only material line with allotted and remaining counts.
 */
package com.zalrarix.exchange.bean;

public class ProjectDetailMaterialInfoList {
    private String materialName;
    /**
     * Defaults of 0 keep unboxing safe when the server omits a count.
     */
    private Integer materialSum = 0;
    private Integer remainingNum = 0;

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

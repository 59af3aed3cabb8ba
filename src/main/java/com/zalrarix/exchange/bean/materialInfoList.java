/*
 * Describes one material by name with three Integer counts: the sum, the remaining number and the
 * existing stock. The counts start at 0, so an instance built without calling any setter reads as
 * zeros. The boxed setters still accept null, and unboxing a null count would throw.
 * queryPermGroupMaterialInfoRes returns a list of these.
 */
package com.zalrarix.exchange.bean;

public class materialInfoList {
    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    private String materialName;
    private Integer materialSum = 0;
    private Integer remainingNum = 0;
    private Integer existingStock = 0;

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

    public Integer getExistingStock() {
        return existingStock;
    }

    public void setExistingStock(Integer existingStock) {
        this.existingStock = existingStock;
    }
}

package com.zalrarix.exchange.bean;

/**
 * One material line of a new or changed order. metalPrices, the price difference of a precious
 * metal, stays null when the three-argument constructor is used.
 */
public class AddMaterialListReq {
    private String materialCode;
    private String materialName;
    private String materialNum;
    private String metalPrices;

    public AddMaterialListReq(String materialCode, String materialName, String materialNum) {
        this.materialCode = materialCode;
        this.materialName = materialName;
        this.materialNum = materialNum;
    }

    public AddMaterialListReq(String materialCode, String materialName, String materialNum, String metalPrices) {
        this(materialCode, materialName, materialNum);
        this.metalPrices = metalPrices;
    }
}

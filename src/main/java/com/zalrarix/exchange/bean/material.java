package com.zalrarix.exchange.bean;

/**
 * materialNum is the count inside a package; selectMaterialNum is the count the user picked and
 * starts at "0". isMetal "1" marks a precious metal, whose integral is a price per unit.
 */
public class material {
    private String materialCode;
    private String materialName;
    private String materialNum;
    private String selectMaterialNum = "0";
    private String isMetal;
    private String integral;
    private String metalPrices;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNum() {
        return materialNum;
    }

    public String getSelectMaterialNum() {
        return selectMaterialNum;
    }

    public void setSelectMaterialNum(String selectMaterialNum) {
        this.selectMaterialNum = selectMaterialNum;
    }

    public String getIsMetal() {
        return isMetal;
    }

    public void setIsMetal(String isMetal) {
        this.isMetal = isMetal;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMetalPrices() {
        return metalPrices;
    }

    public void setMetalPrices(String metalPrices) {
        this.metalPrices = metalPrices;
    }
}

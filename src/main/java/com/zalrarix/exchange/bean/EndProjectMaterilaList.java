/*
 * Pairs a material code with a remaining number, both kept as strings; endProjectReq holds a list
 * of these.
 */
package com.zalrarix.exchange.bean;

public class EndProjectMaterilaList {
    private String materialCode;
    private String remainingNum;

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(String remainingNum) {
        this.remainingNum = remainingNum;
    }

    /**
     * The only constructor, so both values must be given when an instance is created. Both stay
     * Strings, so whoever reads them has to do any numeric parsing.
     */
    public EndProjectMaterilaList(String materialCode, String remainingNum){
        this.materialCode=materialCode;
        this.remainingNum=remainingNum;
    }
}

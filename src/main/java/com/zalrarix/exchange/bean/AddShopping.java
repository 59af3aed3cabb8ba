/*
 * Holds four string values that the only constructor sets together, and each can be read or
 * replaced later through its getter and setter. It implements Serializable, so instances can be
 * written with Java serialization; every field is a String, which is serializable too.
 */
package com.zalrarix.exchange.bean;

import java.io.Serializable;

public class AddShopping implements Serializable {
    private String shoppingNum;
    
    /**
     * The only constructor, so every instance starts with all four values given in this order.
     * There is no no-argument constructor, so code that builds this type must call this one.
     */
    public AddShopping(String shoppingNum,String totalTex,String tradeIntegrationTex,String enjoyIntegrationTex){
        this.shoppingNum=shoppingNum;
        this.totalTex = totalTex;
        this.tradeIntegrationTex = tradeIntegrationTex;
        this.enjoyIntegrationTex = enjoyIntegrationTex;
    }
    /**
     * These fields are declared below the constructor. Java allows this because where a field is
     * declared does not change assignment inside a constructor.
     */
    private String totalTex;
    private String tradeIntegrationTex;
    private String enjoyIntegrationTex;

    public String getShoppingNum() {
        return shoppingNum;
    }

    public void setShoppingNum(String shoppingNum) {
        this.shoppingNum = shoppingNum;
    }

    public String getTotalTex() {
        return totalTex;
    }

    public void setTotalTex(String totalTex) {
        this.totalTex = totalTex;
    }

    public String getTradeIntegrationTex() {
        return tradeIntegrationTex;
    }

    public void setTradeIntegrationTex(String tradeIntegrationTex) {
        this.tradeIntegrationTex = tradeIntegrationTex;
    }

    public String getEnjoyIntegrationTex() {
        return enjoyIntegrationTex;
    }

    public void setEnjoyIntegrationTex(String enjoyIntegrationTex) {
        this.enjoyIntegrationTex = enjoyIntegrationTex;
    }

}

/*
 * A card line holding card number, integral type code, type name and points amount. Only the card
 * number lacks a setter, so type and amount can be rewritten after parsing.
 */
package com.zalrarix.exchange.bean;

import java.io.Serializable;

/**
 * One POS card line of an order. Serializable, as lists of it travel in Bundles.
 */
public class IntegralList implements Serializable {
    private String cardNo;
    private String integralType;
    private String integralName;
    private String integral;

    public String getCardNo() {
        return cardNo;
    }

    public String getIntegralType() {
        return integralType;
    }

    /**
     * Change this and setIntegralName together, or the code and its name no longer match.
     */
    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}

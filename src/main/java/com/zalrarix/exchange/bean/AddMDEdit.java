/*
 * A mutable row of card number, points amount, integral type code and the name paired with that
 * type, all held as strings. The four-argument constructor fills a card row; the two-argument one
 * holds a points total.
 */
package com.zalrarix.exchange.bean;

/**
 * A POS card row being typed on the exchange screen.
 */
public class AddMDEdit {
    private String cardNo;
    private String integral;
    private String integralType;
    /**
     * The text paired with integralType, as IntegeralTypeList pairs them.
     */
    private String integralName;

    /**
     * Values are stored exactly as given, with no parsing or checks; callers convert amounts
     * themselves.
     */
    public AddMDEdit(String cardNo, String integral, String integralType, String integralName) {
        this.cardNo = cardNo;
        this.integral = integral;
        this.integralType = integralType;
        this.integralName = integralName;
    }

    /**
     * A points total of one integral type; card number and type stay null.
     */
    public AddMDEdit(String integral, String integralName) {
        this.integral = integral;
        this.integralName = integralName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegralType() {
        return integralType;
    }

    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }
}

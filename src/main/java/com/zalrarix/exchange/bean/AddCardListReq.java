package com.zalrarix.exchange.bean;

/**
 * One POS card of NewExchangeReq's cardList, keyed like IntegralList.
 */
public class AddCardListReq {
    private String cardNo;
    private String integral;
    private String integralType;

    public AddCardListReq(String cardNo, String integral, String integralType) {
        this.cardNo = cardNo;
        this.integral = integral;
        this.integralType = integralType;
    }

    public String getIntegral() {
        return integral;
    }
}

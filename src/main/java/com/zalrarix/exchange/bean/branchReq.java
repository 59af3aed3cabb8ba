/*
 * Request body asking for the branches of one city and bank, on top of HttpReqHeader.
 */
package com.zalrarix.exchange.bean;

public class branchReq extends HttpReqHeader {
    private String cityCode;
    private String bankCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}

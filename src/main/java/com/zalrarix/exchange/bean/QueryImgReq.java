/*
 * Request body, on top of HttpReqHeader, asking for the stored photos of one serial number and
 * card number.
 */
package com.zalrarix.exchange.bean;

public class QueryImgReq extends HttpReqHeader {
    private String serialNumber;
    private String cardNo;

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}

/*
 * A request that extends HttpReqHeader and adds one proNumber string to the inherited fields.
 */
package com.zalrarix.exchange.bean;

public class QueryProSeasonRecordReq extends HttpReqHeader {
    private String proNumber;

    public String getProNumber() {
        return proNumber;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }
}

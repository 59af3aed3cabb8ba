/*
 * A request bean of an account and a start and end date, all strings sent as given, for a
 * date-bounded query.
 */
package com.zalrarix.exchange.bean;

public class HistoryProjectReq extends HttpReqHeader {
    private String account;
    private String createDate;
    private String endDate;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

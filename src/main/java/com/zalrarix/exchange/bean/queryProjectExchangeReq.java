package com.zalrarix.exchange.bean;

public class queryProjectExchangeReq extends HttpReqHeader {
    private String permGroupCode;
    private String createTime;
    private String endTime;

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

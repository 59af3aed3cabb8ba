package com.zalrarix.exchange.bean;

/**
 * packageNo carries the package code.
 */
public class packageDetailReq extends HttpReqHeader {
    private String packageNo;

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }
}

/*
 * A request that extends HttpReqHeader and adds an order number and a permission group code, both
 * held as Strings.
 */
package com.zalrarix.exchange.bean;

public class orderInfoReq extends HttpReqHeader {
    private String orderNo;
    private String permGroupCode;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPermGroupCode() {
        return permGroupCode;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }
}

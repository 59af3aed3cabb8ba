/*
 * A request bean holding a project number, account, order number, permission group, creation date
 * and material lines. Only setters exist; Gson leaves unset fields out of the JSON.
 */
package com.zalrarix.exchange.bean;

import java.util.List;

public class DeleteOrderReq extends HttpReqHeader {
    private String proNumber;
    private String account;
    private String orderNo;
    private String permGroupCode;
    private String createDate;
    /**
     * The caller's list is stored without copying, so changes made before sending appear in the
     * request.
     */
    private List<oderRes.orderInfoList> materialList;

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setMaterialList(List<oderRes.orderInfoList> materialList) {
        this.materialList = materialList;
    }
}

/*
 * A request that extends HttpReqHeader and adds one permission group code string to the inherited
 * fields.
 */
package com.zalrarix.exchange.bean;

public class queryPermGroupMaterialInfoReq extends HttpReqHeader {
    private String permGroupCode;

    public String getPermGroupCode() {
        return permGroupCode;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }
}

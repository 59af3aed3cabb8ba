/*
 * A request bean of city, bank, project number and permission group codes, filled through setters;
 * Gson leaves out any field that is not set.
 */
package com.zalrarix.exchange.bean;

public class GetMaterialTableReq extends HttpReqHeader {
    private String cityCode;
    private String bankCode;
    private String proNumber;
    private String permGroupCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }
}

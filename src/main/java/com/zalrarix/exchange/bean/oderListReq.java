/*
 * Request body filtering the order list by project, city, branch and serial number; each field
 * stays null unless its setter is called.
 */
package com.zalrarix.exchange.bean;

public class oderListReq extends HttpReqHeader {
    private String proNumber;
    private String cityCode;
    private String branchCode;
    private String serialNumber;

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}

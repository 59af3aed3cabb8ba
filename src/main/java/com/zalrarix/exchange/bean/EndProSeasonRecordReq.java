/*
 * A request bean of six string fields (account, project, session serial number, bank, province and
 * closing price), filled through setters and serialised as JSON.
 */
package com.zalrarix.exchange.bean;

public class EndProSeasonRecordReq extends HttpReqHeader {
    private String account;
    private String proNumber;
    private String serialNumber;
    private String bankCode;
    private String provinceCode;
    /**
     * Held as a string and sent as given, without numeric formatting.
     */
    private String closingPrice;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setClosingPrice(String closingPrice) {
        this.closingPrice = closingPrice;
    }
}

/*
 * Request body for saving a session record, set through setters on top of HttpReqHeader: where it
 * happens (province, city, branch, bank), the project number, the account and the trading time.
 */
package com.zalrarix.exchange.bean;

/**
 * serialNumber is set only when the trading date of the open session is changed; without it a
 * new session is created.
 */
public class SaveProSeasonRecordReq extends HttpReqHeader {
    private String cityCode;
    private String branchCode;
    private String proNumber;
    private String account;
    private String bankCode;
    private String provinceCode;
    /**
     * Plain text; nothing here checks its format, so it is sent as the caller writes it.
     */
    private String transactionTime;
    /**
     * Stays null unless setSerialNumber is called, and that null is what separates creating a
     * session from changing one.
     */
    private String serialNumber;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}

/*
 * The server's reply to a login: the user's project, bank, permission group, province, city and
 * branch, as codes and names. It is read-only, and every value, the flags included, is a string
 * compared as text.
 */
package com.zalrarix.exchange.bean;

/**
 * Travels in a Bundle, so it is Serializable through HttpResHeader. state "1" means a session is
 * open; isAdmin "1" marks an administrator.
 */
public class LoginRes extends HttpResHeader {
    private String proNumber;
    private String bankName;
    private String bankCode;
    private String permGroupCode;
    private String permGroupName;
    private String provinceCode;
    private String provinceName;
    private String serialNumber;
    /**
     * Compared as the string "1", not parsed.
     */
    private String state;
    private String isAdmin;
    private String cityCode;
    private String cityName;
    private String branchName;
    private String branchCode;
    /**
     * Kept as the raw string received.
     */
    private String transactionTime;
    private String createDate;

    public String getProNumber() {
        return proNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getPermGroupCode() {
        return permGroupCode;
    }

    public String getPermGroupName() {
        return permGroupName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getState() {
        return state;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getCreateDate() {
        return createDate;
    }
}

/*
 * Holds one card record as text fields plus an int status, read and written through getters and
 * setters. Most string getters pass through isNull, so they return an empty string instead of
 * null. getBalance and getIntegralPoint turn numeric text into a whole-number string, with "0" for
 * empty text. getBatchNote, getBranchName and getPermissionGroupCode return their fields as
 * stored.
 */
package com.zalrarix.exchange.integral.bean;

import android.text.TextUtils;

public class CardList {
    private String batchName;
    private String balance;
    private String scanTime;
    private String batchCode;
    private String telephone;
    private String cardNumber;
    private String customerName;
    private String lastUpdateTime;
    private String groupName;
    private String provinceName;
    /**
     * Primitive int, so a status that was never set reads 0 rather than null.
     */
    private int cardStatus;
    private String batchNote;
    private String integralPoint;
    private String branchName;//部门名称
    private String permissionGroupCode;

    public String getBatchName() {
        return isNull(batchName);
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBalance() {
        // Null or empty text gives "0". Otherwise the text is parsed as a double and cast to int,
        // which drops the fraction toward zero: "12.9" gives "12" and "-3.7" gives "-3". Text that
        // is not a number makes parseDouble throw NumberFormatException.
        return TextUtils.isEmpty(balance) ? "0" : (int)Double.parseDouble(balance) + "";
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getScanTime() {
        return isNull(scanTime);
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getBatchCode() {
        return isNull(batchCode);
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getTelephone() {
        return isNull(telephone);
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCardNumber() {
        return isNull(cardNumber);
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCustomerName() {
        return isNull(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLastUpdateTime() {
        return isNull(lastUpdateTime);
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Public helper that maps null to an empty string and returns any other value unchanged,
     * including an empty one.
     */
    public String isNull(String str) {
        return str == null ? "" : str;
    }

    public String getGroupName() {
        return isNull(groupName);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getProvinceName() {
        return isNull(provinceName);
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getBatchNote() {
        // Unlike most getters here, there is no null substitution, so this can return null.
        return batchNote;
    }

    public void setBatchNote(String batchNote) {
        this.batchNote = batchNote;
    }

    public String getIntegralPoint() {
        // Uses the same conversion as getBalance: empty text gives "0", and "7.5" gives "7".
        return TextUtils.isEmpty(integralPoint) ? "0" : (int)Double.parseDouble(integralPoint) + "";
    }

    public void setIntegralPoint(String integralPoint) {
        this.integralPoint = integralPoint;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getPermissionGroupCode() {
        return permissionGroupCode;
    }

    public void setPermissionGroupCode(String permissionGroupCode) {
        this.permissionGroupCode = permissionGroupCode;
    }
}

/*
 * A request bean for a new exchange. It combines location and identity codes, a session serial
 * number, a transaction time and a remark with three lists: cards, materials and packages.
 * Everything is set through setters, and unset fields are left out of the JSON.
 */
package com.zalrarix.exchange.bean;

import java.util.List;

public class NewExchangeReq extends HttpReqHeader {
    private String cityCode;
    private String bankCode;
    private String proNumber;
    private String account;
    private String permGroupCode;
    private String branchCode;
    private String serialNumber;
    private String transactionTime;
    private String remark;
    /**
     * Each list is stored without copying, so a null list is omitted from the JSON, while an empty
     * one is sent as [].
     */
    private List<AddCardListReq> cardList;
    private List<AddMaterialListReq> materialList;
    private List<addPackageListReq> packageList;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCardList(List<AddCardListReq> cardList) {
        this.cardList = cardList;
    }

    public void setMaterialList(List<AddMaterialListReq> materialList) {
        this.materialList = materialList;
    }

    public void setPackageList(List<addPackageListReq> packageList) {
        this.packageList = packageList;
    }
}

/*
 * A request that extends HttpReqHeader and carries ten String values: order number, integral,
 * remark, city code, branch code, state, project number, account, permission group code and create
 * date. It also carries five lists. cardList, materialList and packageList start as empty
 * ArrayLists, while addMaterialList and addPackageList have no initial value and stay null until
 * their setters run. Fields are spread among the accessors, but each has a matching getter and
 * setter. Because every scalar is a String, numeric values such as the integral travel as text.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class UpdateOrderReq extends HttpReqHeader {

    private String orderNo;
    private String integral;
    private String remark;
    private String cityCode;
    private String branchCode;
    private String state;

    public String getProNumber() {
        return proNumber;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    private String proNumber;


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    private String account;
    private String permGroupCode;


    public String getPermGroupCode() {
        return permGroupCode;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getIntegral() {
        return integral;
    }

    /**
     * The integral is stored as text, so whoever reads it must parse it before doing any
     * arithmetic.
     */
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The property is named cardList, but its elements are IntegralList entries.
     */
    public List<IntegralList> getCardList() {
        return cardList;
    }

    public void setCardList(List<IntegralList> cardList) {
        this.cardList = cardList;
    }

    /**
     * Starts empty, so entries can be added through getCardList without calling the setter first.
     */
    private List<IntegralList> cardList=new ArrayList<>();

    public List<UpdateMaterilalListReq> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<UpdateMaterilalListReq> materialList) {
        this.materialList = materialList;
    }

    /**
     * Holds UpdateMaterilalListReq entries and starts empty, the same as cardList.
     */
    private List<UpdateMaterilalListReq> materialList=new ArrayList<>();

    public List<UpdatePackListReq> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<UpdatePackListReq> packageList) {
        this.packageList = packageList;
    }

    /**
     * Holds UpdatePackListReq entries, each carrying both packageNum and packageNumLast. It starts
     * empty.
     */
    private List<UpdatePackListReq> packageList=new ArrayList<>();

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private String createDate;

    public List<AddMaterialListReq> getAddMaterialList() {
        return addMaterialList;
    }

    public void setAddMaterialList(List<AddMaterialListReq> addMaterialList) {
        this.addMaterialList = addMaterialList;
    }

    public List<addPackageListReq> getAddPackageList() {
        return addPackageList;
    }

    public void setAddPackageList(List<addPackageListReq> addPackageList) {
        this.addPackageList = addPackageList;
    }

    /**
     * Unlike the three lists above, these two have no initializer, so their getters return null
     * until a setter runs. Code that builds a request must set them before adding entries through
     * the getters.
     */
    private List<AddMaterialListReq> addMaterialList;
    private List<addPackageListReq> addPackageList;
}

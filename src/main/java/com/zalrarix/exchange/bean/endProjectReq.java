/*
 * A request that extends HttpReqHeader and carries a project number, an account and a permission
 * group code. It also carries a list of EndProjectMaterilaList entries, each pairing a material
 * code with a remaining number. The list starts empty, so entries can be added through
 * getMaterialInfoList without calling the setter first.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class endProjectReq extends HttpReqHeader {

    private String proNumber;

    public String getProNumber() {
        return proNumber;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }


    private String account;
    private String permGroupCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPermGroupCode() {
        return permGroupCode;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }

    public List<EndProjectMaterilaList> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<EndProjectMaterilaList> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

    /**
     * Declared after its accessors. The empty ArrayList keeps the getter from returning null, but
     * setMaterialInfoList(null) would undo that.
     */
    private List<EndProjectMaterilaList> materialInfoList=new ArrayList<>();
}

/*
 * A response that extends HttpResHeader and carries a list of materialInfoList entries. The list
 * starts as an empty ArrayList.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class queryPermGroupMaterialInfoRes extends HttpResHeader {


    private List<materialInfoList> materialInfoList=new ArrayList<>();


    /**
     * The accessors write out the element type's fully qualified name, which refers to the same
     * materialInfoList class the field's declaration uses.
     */
    public List<com.zalrarix.exchange.bean.materialInfoList> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<com.zalrarix.exchange.bean.materialInfoList> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }
}

/*
 * A response that extends HttpResHeader and carries a list of material entries in
 * packageDetailList. The list starts as an empty ArrayList.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class packageDetailRes extends HttpResHeader {


    private List<material> packageDetailList=new ArrayList<>();

    public List<material> getPackageDetailList() {
        return packageDetailList;
    }

    public void setPackageDetailList(List<material> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }
}

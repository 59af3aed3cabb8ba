/*
 * A response that extends HttpResHeader and returns permission groups as a list of PermGroupList.
 * The list starts empty, so it is non-null unless a setter stores null.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryPermGroupRes extends HttpResHeader {


    private List<PermGroupList> permGroupList=new ArrayList<>();

    public List<PermGroupList> getPermGroupList() {
        return permGroupList;
    }

    public void setPermGroupList(List<PermGroupList> permGroupList) {
        this.permGroupList = permGroupList;
    }
}

/*
 * A response that extends HttpResHeader and carries a list of QueryProjectProjectList entries. The
 * list starts empty, so it is non-null until a setter stores null.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class queryProjectExchangeRes extends HttpResHeader {


    private List<QueryProjectProjectList> projectList=new ArrayList<>();

    public List<QueryProjectProjectList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<QueryProjectProjectList> projectList) {
        this.projectList = projectList;
    }

 }

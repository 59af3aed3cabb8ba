/*
 * A response that extends HttpResHeader and carries one list of HistoryProjectList entries. The
 * list starts empty, so it is non-null until a setter stores null.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryProjectRes extends HttpResHeader {
    private List<HistoryProjectList> projectList=new ArrayList<>();

    public List<HistoryProjectList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<HistoryProjectList> projectList) {
        this.projectList = projectList;
    }
}

/*
 * A response that extends HttpResHeader and carries a list of ViewInventoryResList entries. The
 * list has no default, so getProjectList returns null until it is set.
 */
package com.zalrarix.exchange.bean;

import java.util.List;

public class ViewInventoryRes extends HttpResHeader {

    private List<ViewInventoryResList> projectList;

    public List<ViewInventoryResList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ViewInventoryResList> projectList) {
        this.projectList = projectList;
    }
}

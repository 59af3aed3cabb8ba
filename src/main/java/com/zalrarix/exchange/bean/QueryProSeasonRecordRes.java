/*
 * A response that extends HttpResHeader and carries two separate lists, one of
 * ProjectDetailMaterialInfoList and one of ProjectList. Both start as empty ArrayLists, and the
 * setters replace each list whole rather than merging into it.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryProSeasonRecordRes extends HttpResHeader {

    private List<ProjectDetailMaterialInfoList> materialInfoList=new ArrayList<>();
    private List<ProjectList> projectList=new ArrayList<>();

    public List<ProjectDetailMaterialInfoList> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<ProjectDetailMaterialInfoList> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

    public List<ProjectList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ProjectList> projectList) {
        this.projectList = projectList;
    }
}

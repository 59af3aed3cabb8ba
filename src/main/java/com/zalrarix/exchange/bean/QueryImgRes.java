/*
 * A response that extends HttpResHeader and carries a list of ProjectImgUrlList entries.
 */
package com.zalrarix.exchange.bean;

import java.util.List;

public class QueryImgRes extends HttpResHeader {

    /**
     * This field has no initial value, so getProjectImgUrlList returns null until the setter runs.
     */
    private List<ProjectImgUrlList> projectImgUrlList ;

    public List<ProjectImgUrlList> getProjectImgUrlList() {
        return projectImgUrlList;
    }

    public void setProjectImgUrlList(List<ProjectImgUrlList> projectImgUrlList) {
        this.projectImgUrlList = projectImgUrlList;
    }
}

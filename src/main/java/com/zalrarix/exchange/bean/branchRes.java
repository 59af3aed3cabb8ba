/*
 * A response that extends HttpResHeader and carries a list of branchList entries. The list has no
 * default, so getBranchList returns null until it is set.
 */
package com.zalrarix.exchange.bean;

import java.util.List;

public class branchRes extends HttpResHeader {

    private List<branchList> branchList;

    public List<branchList> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<branchList> branchList) {
        this.branchList = branchList;
    }
}

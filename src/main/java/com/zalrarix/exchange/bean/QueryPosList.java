/*
 * One POS record of a list, read through getters; activeState alone is writable, so a screen can
 * mark rows.
 */
package com.zalrarix.exchange.bean;

/**
 * activeState is a client-side selection flag (1 selected, 0 not) and starts at 0.
 */
public class QueryPosList {
    private String serialNumber;
    private String createDate;
    private String branchName;
    private Integer activeState = 0;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBranchName() {
        return branchName;
    }

    public Integer getActiveState() {
        return activeState;
    }

    /**
     * Changes only this record; keeping other rows' flags in step is left to the caller.
     */
    public void setActiveState(Integer activeState) {
        this.activeState = activeState;
    }
}

/*
 * A branch for picker wheels: the wheel shows branchName, and getBranchCode gives the code to send
 * on.
 */
package com.zalrarix.exchange.bean;

import com.zalrarix.exchange.pickerview.IPickerViewData;

public class branchList implements IPickerViewData {
    private String branchCode;
    private String branchName;

    public String getBranchCode() {
        return branchCode;
    }

    @Override
    public String getPickerViewText() {
        return branchName;
    }
}

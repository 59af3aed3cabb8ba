/*
 * A read-only session entry: serial number, city and branch codes with names, creation date and
 * points list.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One session of a project. integeralList starts empty.
 */
public class ProjectList {
    private String serialNumber;
    private String cityCode;
    private String cityName;
    private String branchCode;
    private String branchName;
    private String createDate;
    /**
     * Stays empty rather than null when the JSON omits the list, so callers can iterate without a
     * check.
     */
    private List<IntegeralList> integeralList = new ArrayList<>();

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<IntegeralList> getIntegeralList() {
        return integeralList;
    }
}

/*
 * Read-only record of one project: its number, date, city, bank, serial count and material lines,
 * all exposed through getters.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * materialInfoList starts empty.
 */
public class QueryProjectProjectList {
    private String proNumber;
    private String createDate;
    private String cityName;
    private String bankName;
    /**
     * The count is kept as text, so any arithmetic on it must parse it first.
     */
    private String serialCount;
    private List<QueryProjectProjectListMaterialInfoList> materialInfoList = new ArrayList<>();

    public String getProNumber() {
        return proNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSerialCount() {
        return serialCount;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * record.
     */
    public List<QueryProjectProjectListMaterialInfoList> getMaterialInfoList() {
        return materialInfoList;
    }
}

/*
 * A read-only project entry from the server, with counts kept as strings as received; callers
 * parse numbers themselves.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * materialNum is the used quantity and materialSum the allotted one. integeralList starts empty.
 */
public class HistoryProjectList {
    private String proNumber;
    private String createDate;
    private String provinceName;
    private String bankName;
    private String serialCount;
    private String materialNum;
    private String materialSum;
    /**
     * The initialiser runs when Gson creates the object, so the list stays empty rather than null
     * when the server omits it; an explicit JSON null still replaces it.
     */
    private List<IntegeralList> integeralList = new ArrayList<>();

    public String getProNumber() {
        return proNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSerialCount() {
        return serialCount;
    }

    public String getMaterialNum() {
        return materialNum;
    }

    public String getMaterialSum() {
        return materialSum;
    }

    public List<IntegeralList> getIntegeralList() {
        return integeralList;
    }
}

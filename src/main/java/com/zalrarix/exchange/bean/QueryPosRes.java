/*
 * A response that extends HttpResHeader. Its QueryPosList entries sit in a field named
 * proSeasonRecordList, which starts as an empty ArrayList.
 */
package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryPosRes extends HttpResHeader {
    private List<QueryPosList> proSeasonRecordList=new ArrayList<>();

    public List<QueryPosList> getProSeasonRecordList() {
        return proSeasonRecordList;
    }

    public void setProSeasonRecordList(List<QueryPosList> proSeasonRecordList) {
        this.proSeasonRecordList = proSeasonRecordList;
    }
}

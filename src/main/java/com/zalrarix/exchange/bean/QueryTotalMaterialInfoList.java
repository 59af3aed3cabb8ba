/*
 * One material name and count of a total; the count is text, so parse it before summing.
 */
package com.zalrarix.exchange.bean;

public class QueryTotalMaterialInfoList {
    private String materialName;
    private String materialNum;

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNum() {
        return materialNum;
    }
}

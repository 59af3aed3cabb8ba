/*
 * An inventory line: the shared material fields plus the material code.
 */
package com.zalrarix.exchange.bean;

public class ViewInventoryResList extends ProjectDetailMaterialInfoList {
    private String materialCode;

    public String getMaterialCode() {
        return materialCode;
    }
}

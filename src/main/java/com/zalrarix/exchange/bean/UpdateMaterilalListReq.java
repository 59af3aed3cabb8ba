package com.zalrarix.exchange.bean;

/**
 * Material entry of UpdateOrderReq's materialList: materialNum is the old count and
 * materialNumLast the new one, as in UpdatePackListReq.
 */
public class UpdateMaterilalListReq {
    private String materialCode;
    private String materialName;
    private String materialNum;
    private String materialNumLast;

    public UpdateMaterilalListReq(String materialCode, String materialName, String materialNum, String materialNumLast) {
        this.materialCode = materialCode;
        this.materialName = materialName;
        this.materialNum = materialNum;
        this.materialNumLast = materialNumLast;
    }
}

package com.zalrarix.exchange.bean;

/**
 * A cart entry. position is the index in the source list and type names that list: 1 city
 * package, 2 package, 3 material.
 */
public class AddedMaterilaPop {
    private String materialCode;
    private String materialName;
    private String materialNum;
    private int position;
    private int type;

    public AddedMaterilaPop(String materialCode, String materialName, String materialNum, int position, int type) {
        this.materialCode = materialCode;
        this.materialName = materialName;
        this.materialNum = materialNum;
        this.position = position;
        this.type = type;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(String materialNum) {
        this.materialNum = materialNum;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}

package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A package offered for exchange. packageNum is the count the user picked and starts at "0";
 * packageIntegral is the points per package. materialInfoList starts empty.
 */
public class addCityPackageList {
    private String packageId;
    private String packageCode;
    private String packageName;
    private String packageNum = "0";
    private String packageIntegral;
    private List<material> materialInfoList = new ArrayList<>();

    public String getPackageId() {
        return packageId;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(String packageNum) {
        this.packageNum = packageNum;
    }

    public String getPackageIntegral() {
        return packageIntegral;
    }

    public List<material> getMaterialInfoList() {
        return materialInfoList;
    }
}

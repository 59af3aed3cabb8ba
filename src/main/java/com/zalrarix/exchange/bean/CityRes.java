package com.zalrarix.exchange.bean;

import java.util.ArrayList;
import java.util.List;

public class CityRes extends HttpResHeader {
    /**
     * Starts empty, so getCityList returns an empty list, not null, when the server sends none.
     */
    private List<CityList> cityList = new ArrayList<>();

    public List<CityList> getCityList() {
        return cityList;
    }
}

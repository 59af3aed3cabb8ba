/*
 * A city entry of CityRes. The picker shows cityName, while getCityCode keeps the code available
 * for requests.
 */
package com.zalrarix.exchange.bean;

import com.zalrarix.exchange.pickerview.IPickerViewData;

public class CityList implements IPickerViewData {
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String getPickerViewText() {
        return cityName;
    }
}

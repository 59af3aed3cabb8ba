/*
 * A points type, code and name. It is Serializable so it can travel in Bundles, and the picker
 * shows its name.
 */
package com.zalrarix.exchange.bean;

import com.zalrarix.exchange.pickerview.IPickerViewData;

import java.io.Serializable;

public class IntegeralTypeList implements Serializable, IPickerViewData {
    private String integralType;
    private String integralName;

    public String getIntegralType() {
        return integralType;
    }

    public String getIntegralName() {
        return integralName;
    }

    @Override
    public String getPickerViewText() {
        return integralName;
    }
}

package com.zalrarix.exchange.pickerview;

/**
 * An item the option picker can list; the picker shows the returned text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}

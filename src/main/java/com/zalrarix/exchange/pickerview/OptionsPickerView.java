package com.zalrarix.exchange.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * 条件选择器：一个滚轮列出 setPicker 给的条目（IPickerViewData 的 getPickerViewText，否则 toString）。
 * Submit reports the index of the chosen item as options1; with no items it only closes.
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<?> items = Collections.emptyList();
    private int option1;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context, R.layout.pickerview_options, R.id.options1);
        this.listener = listener;
    }

    /** Lists the items and selects the option given to setSelectOptions again. */
    public void setPicker(List<?> optionsItems) {
        items = optionsItems;
        String[] texts = items.isEmpty() ? new String[]{""} : new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = text == null ? "" : text;
        }
        setWheel(wheels[0], 0, texts.length - 1, texts);
        wheels[0].setValue(Math.min(option1, texts.length - 1));
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    void onSubmit(View v) {
        if (!items.isEmpty()) {
            listener.onOptionsSelect(wheels[0].getValue(), 0, 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BaseBuilder<Builder, OptionsPickerView> {
        public Builder(Context context, OnOptionsSelectListener listener) {
            super(new OptionsPickerView(context, listener));
        }

        public Builder setContentTextSize(int sp) {
            picker.setWheelTextSize(sp);
            return this;
        }

        /** Only the first level exists, so option2 has nothing to select. */
        public Builder setSelectOptions(int option1, int option2) {
            picker.option1 = option1;
            return this;
        }

        /** Kept for the callers; the wheel shows no unit labels. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** Colour of the overlay outside the picker; its alpha sets how dark the screen turns. */
        public Builder setBackgroundId(int color) {
            picker.setOverlayColor(color);
            return this;
        }

        public OptionsPickerView build() {
            return picker;
        }
    }
}

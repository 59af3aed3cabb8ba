/*
 * Shows six NumberPicker wheels for year, month, day, hour, minute and second and reports the
 * chosen moment as a Date. The Builder only stores settings (visible wheels, start date, range,
 * labels), and build() calls init, which reads them once, so every setter must come before build.
 * init hides wheels per type, gives all wheels one change listener and passes the start date's
 * values to update. After that, any wheel change reads all six wheels and runs update again, which
 * rebuilds the ranges in order from year down. onSubmit turns the six wheel values back into a
 * Calendar.
 */
package com.zalrarix.exchange.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年、月、日、时、分、秒各一个滚轮，setType 决定显示哪些。
 * Year, month and day are kept inside the range given by setRangDate; hidden wheels keep the
 * values of the date given by setDate, so the reported Date carries that time of day.
 */
public class TimePickerView extends BasePickerView {
    /**
     * Index i of these tables matches wheel i in the constructor's id order; LOWEST and HIGHEST
     * are bounds in shown values (months 1 to 12), and the day maximum of 31 is narrowed per month
     * in update.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] LOWEST = {0, 1, 1, 0, 0, 0};
    private static final int[] HIGHEST = {Integer.MAX_VALUE, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    /**
     * Needs one entry per wheel, since init reads type[i] for each of the six wheels.
     */
    private boolean[] type = {true, true, true, true, true, true};
    private Calendar date = Calendar.getInstance();
    private Calendar startDate = Calendar.getInstance();
    private Calendar endDate = Calendar.getInstance();
    private String[] labels;

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context, R.layout.pickerview_time, R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second);
        this.listener = listener;
        // Calendar months are zero-based, so this default range runs from 1 January 1900 to 31
        // December 2100.
        startDate.set(1900, 0, 1);
        endDate.set(2100, 11, 31);
        labels = new String[]{context.getString(R.string.pickerview_year), context.getString(R.string.pickerview_month),
                context.getString(R.string.pickerview_day), context.getString(R.string.pickerview_hours),
                context.getString(R.string.pickerview_minutes), context.getString(R.string.pickerview_seconds)};
    }

    private void init() {
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Every change re-runs update over all wheels, so changing the year or month also
                // re-clamps the day, e.g. 31 falls to 30 when April is picked.
                update(values());
            }
        };
        int[] values = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(onChange);
            values[i] = shown(date, i);
        }
        update(values);
    }

    /** The value a wheel shows for a calendar field: months count from 1. */
    private static int shown(Calendar calendar, int i) {
        return calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private int[] values() {
        int[] values = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            values[i] = wheels[i].getValue();
        }
        return values;
    }

    /**
     * Sets each wheel's range from the wheels before it (days in the chosen month, the limits of
     * the range while the date so far lies on its first or last year/month) and moves the given
     * values into it.
     */
    private void update(int[] values) {
        // A limit of the range applies to a wheel only while every wheel before it sits exactly on
        // that limit. With a range from 2020-03-15 to 2024-06-10: year 2020 makes the month
        // minimum 3; month 3 then makes the day minimum 15, while month 4 leaves it at 1.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < wheels.length; i++) {
            int min = LOWEST[i];
            int max = HIGHEST[i];
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                // Clearing first drops the current time of day, and day 1 is set, so
                // getActualMaximum gives the length of the chosen month, e.g. 29 for February
                // 2024.
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // Only year, month and day are limited by the range; hours, minutes and seconds keep
            // their full span even on the first or last day.
            if (i < 3) {
                if (atStart) {
                    min = Math.max(min, shown(startDate, i));
                }
                if (atEnd) {
                    max = Math.min(max, shown(endDate, i));
                }
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            NumberPicker wheel = wheels[i];
            // Texts are rebuilt only when a wheel has none yet or its bounds changed. Each text is
            // the number followed by that wheel's label.
            if (wheel.getDisplayedValues() == null || wheel.getMinValue() != min || wheel.getMaxValue() != max) {
                String[] texts = new String[max - min + 1];
                for (int k = 0; k < texts.length; k++) {
                    texts[k] = (min + k) + labels[i];
                }
                setWheel(wheel, min, max, texts);
            }
            wheel.setValue(values[i]);
            // Compared after clamping, so a value pulled up to the start limit keeps the next
            // wheel bounded by that limit too.
            atStart = atStart && values[i] == shown(startDate, i);
            atEnd = atEnd && values[i] == shown(endDate, i);
        }
    }

    @Override
    void onSubmit(View v) {
        int[] values = values();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds so the Date holds exactly the six wheel values; the
        // month is shifted back to zero-based.
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        listener.onTimeSelect(calendar.getTime(), v);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BaseBuilder<Builder, TimePickerView> {
        public Builder(Context context, OnTimeSelectListener listener) {
            super(new TimePickerView(context, listener));
        }

        /** Which wheels show: year, month, day, hour, minute, second. */
        public Builder setType(boolean[] type) {
            picker.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            picker.btnCancel.setText(text);
            return this;
        }

        public Builder setSubmitText(String text) {
            picker.btnSubmit.setText(text);
            return this;
        }

        public Builder setContentSize(int sp) {
            picker.setWheelTextSize(sp);
            return this;
        }

        public Builder setTitleSize(int sp) {
            picker.tvTitle.setTextSize(sp);
            return this;
        }

        /** Kept for the callers; NumberPicker sets its own row spacing. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        /** The date selected when the picker opens. */
        public Builder setDate(Calendar date) {
            picker.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            picker.startDate = startDate;
            picker.endDate = endDate;
            return this;
        }

        /** Unit shown after the number on each wheel. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            picker.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            // init runs only here, so setters called after build leave the wheels unchanged.
            picker.init();
            return picker;
        }
    }
}

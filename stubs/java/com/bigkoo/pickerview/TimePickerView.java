package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Android-PickerView v3's date and time picker (served by no registry reached here):
 * a bottom dialog with a column for each field the type shows (year, month, day, hour, minute,
 * second), starting at now within the year range. Submit reports the picked date; fields not shown
 * keep today's values.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText;
        private String submitText;
        private int startYear = 1900;
        private int endYear = 2100;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type.clone();
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;

    public TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        int year = Math.max(builder.startYear, Math.min(builder.endYear, calendar.get(Calendar.YEAR)));
        calendar.set(Calendar.YEAR, year);
        final List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < FIELDS.length && i < builder.type.length; i++) {
            if (builder.type[i]) {
                shown.add(FIELDS[i]);
            }
        }
        final PickerDialog[] holder = new PickerDialog[1];
        // Columns here are platform NumberPickers, whereas Android-PickerView draws its own
        // WheelView.
        holder[0] = new PickerDialog(builder.context, shown.size(), builder.cancelText, builder.submitText,
                v -> builder.listener.onTimeSelect(read(calendar, shown, holder[0].columns).getTime(), v));
        List<NumberPicker> columns = holder[0].columns;
        for (int i = 0; i < shown.size(); i++) {
            int field = shown.get(i);
            NumberPicker column = columns.get(i);
            if (field == Calendar.YEAR) {
                column.setMinValue(builder.startYear);
                column.setMaxValue(builder.endYear);
            } else if (field == Calendar.MONTH) {
                column.setMinValue(1);
                column.setMaxValue(12);
            } else if (field == Calendar.DAY_OF_MONTH) {
                column.setMinValue(1);
                column.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                column.setMinValue(0);
                column.setMaxValue(field == Calendar.HOUR_OF_DAY ? 23 : 59);
            }
            column.setValue(calendar.get(field) + (field == Calendar.MONTH ? 1 : 0));
            column.setOnValueChangedListener((p, o, n) -> fitDays(calendar, shown, columns));
        }
        holder[0].dialog.show();
    }

    /** Keeps the day column within the picked month's length. */
    private static void fitDays(Calendar calendar, List<Integer> shown, List<NumberPicker> columns) {
        int day = shown.indexOf(Calendar.DAY_OF_MONTH);
        if (day < 0) {
            return;
        }
        Calendar picked = read(calendar, shown, columns);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        columns.get(day).setMaxValue(picked.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static Calendar read(Calendar base, List<Integer> shown, List<NumberPicker> columns) {
        Calendar picked = (Calendar) base.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        int day = 1;
        for (int i = 0; i < shown.size(); i++) {
            int field = shown.get(i);
            int value = columns.get(i).getValue();
            if (field == Calendar.DAY_OF_MONTH) {
                day = value;
            } else {
                picked.set(field, field == Calendar.MONTH ? value - 1 : value);
            }
        }
        if (!shown.contains(Calendar.DAY_OF_MONTH)) {
            day = base.get(Calendar.DAY_OF_MONTH);
        }
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return picked;
    }
}

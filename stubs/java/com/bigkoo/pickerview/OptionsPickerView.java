package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView v3's option picker (served by no registry reached here): up to
 * three linked columns in a bottom dialog. The second column lists the second-level options of the
 * first column's pick, the third those of the first two picks. Submit reports the three positions.
 */
public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @SuppressWarnings("rawtypes")
        public OptionsPickerView build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1 = Collections.emptyList();
    private List<?> options2;
    private List<?> options3;
    private int select1;
    private int select2;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<?> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<?> options2, List<?> options3) {
        this.options1 = options1 != null ? options1 : Collections.emptyList();
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
    }

    public void show() {
        int count = options3 != null ? 3 : options2 != null ? 2 : 1;
        final PickerDialog[] holder = new PickerDialog[1];
        holder[0] = new PickerDialog(builder.context, count, null, null, v -> {
            List<NumberPicker> c = holder[0].columns;
            builder.listener.onOptionsSelect(c.get(0).getValue(), count > 1 ? c.get(1).getValue() : 0,
                    count > 2 ? c.get(2).getValue() : 0, v);
        });
        List<NumberPicker> columns = holder[0].columns;
        PickerDialog.setLabels(columns.get(0), labels(options1));
        columns.get(0).setValue(Math.min(select1, columns.get(0).getMaxValue()));
        if (count > 1) {
            fill(columns, count);
            columns.get(1).setValue(Math.min(select2, columns.get(1).getMaxValue()));
            fill(columns, count);
            columns.get(0).setOnValueChangedListener((p, o, n) -> fill(columns, count));
            columns.get(1).setOnValueChangedListener((p, o, n) -> fill(columns, count));
        }
        holder[0].dialog.show();
    }

    /** Refills the dependent columns from the picks before them. */
    private void fill(List<NumberPicker> columns, int count) {
        int first = columns.get(0).getValue();
        List<?> second = at(options2, first);
        PickerDialog.setLabels(columns.get(1), labels(second));
        if (count > 2) {
            PickerDialog.setLabels(columns.get(2), labels(at(at(options3, first), columns.get(1).getValue())));
        }
    }

    private static List<?> at(List<?> list, int index) {
        if (list == null || index < 0 || index >= list.size() || !(list.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) list.get(index);
    }

    private static List<String> labels(List<?> items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            labels.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return labels;
    }
}

package com.bigkoo.pickerview.model;

/**
 * Stand-in for Android-PickerView v3 (served by no registry reached here): an option that names
 * itself in a picker column; other options show their toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}

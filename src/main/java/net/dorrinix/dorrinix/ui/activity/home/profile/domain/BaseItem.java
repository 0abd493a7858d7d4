/*
 * Parcelable holder of one option's code and display text. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a profile field: its code and its text.
 */
public class BaseItem implements Parcelable {
    private String itemCode;
    private String itemName;

    public BaseItem() {
    }

    /**
     * Reads the code, then the name, the order writeToParcel writes them; swapping either side
     * would swap the two values.
     */
    protected BaseItem(Parcel in) {
        itemCode = in.readString();
        itemName = in.readString();
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCode);
        dest.writeString(itemName);
    }

    /**
     * Parcelable requires this static field to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<BaseItem> CREATOR = new Creator<BaseItem>() {
        @Override
        public BaseItem createFromParcel(Parcel in) {
            return new BaseItem(in);
        }

        @Override
        public BaseItem[] newArray(int size) {
            return new BaseItem[size];
        }
    };
}

/*
 * Carries one of the user's questions and can be written into a Parcel, so it can travel in an
 * Intent or Bundle. writeToParcel writes four Strings and then the int, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point Android uses to rebuild items and
 * arrays of them.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class MyQuestionItem implements Parcelable {
    private String id;
    private String itemName;
    private String statusStr;
    private String type;
    private int status;

    /**
     * Empty item for filling through setters.
     */
    public MyQuestionItem() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; adding, removing or reordering a
     * field on one side only shifts every later value.
     */
    protected MyQuestionItem(Parcel in) {
        id = in.readString();
        itemName = in.readString();
        statusStr = in.readString();
        type = in.readString();
        status = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(itemName);
        dest.writeString(statusStr);
        dest.writeString(type);
        dest.writeInt(status);
    }

    /**
     * Android looks this field up by its name CREATOR; newArray only allocates and leaves every
     * slot null.
     */
    public static final Creator<MyQuestionItem> CREATOR = new Creator<MyQuestionItem>() {
        @Override
        public MyQuestionItem createFromParcel(Parcel in) {
            return new MyQuestionItem(in);
        }

        @Override
        public MyQuestionItem[] newArray(int size) {
            return new MyQuestionItem[size];
        }
    };
}

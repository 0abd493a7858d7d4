/*
 * Holds one tracking entry's time and status as strings and can pass through a Parcel in the order
 * time, then status.
 */
package net.dorrinix.dorrinix.ui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsItemData implements Parcelable {
    private String time;
    private String status;

    /**
     * The empty constructor leaves both fields null for the setters to fill.
     */
    public LogisticsItemData() {
    }

    protected LogisticsItemData(Parcel in) {
        time = in.readString();
        status = in.readString();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(status);
    }

    /**
     * Android uses this static CREATOR to rebuild entries, including arrays of them, from a
     * Parcel.
     */
    public static final Creator<LogisticsItemData> CREATOR = new Creator<LogisticsItemData>() {
        @Override
        public LogisticsItemData createFromParcel(Parcel in) {
            return new LogisticsItemData(in);
        }

        @Override
        public LogisticsItemData[] newArray(int size) {
            return new LogisticsItemData[size];
        }
    };
}

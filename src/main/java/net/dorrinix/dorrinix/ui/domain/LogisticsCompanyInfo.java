/*
 * Carries a logistics company's typename and logo and can pass through a Parcel. writeToParcel
 * writes typename, then logo, and the Parcel constructor reads them back in that order.
 */
package net.dorrinix.dorrinix.ui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsCompanyInfo implements Parcelable {
    private String typename;
    private String logo;

    public LogisticsCompanyInfo() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; swapping them would put the
     * logo into typename.
     */
    protected LogisticsCompanyInfo(Parcel in) {
        typename = in.readString();
        logo = in.readString();
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typename);
        dest.writeString(logo);
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<LogisticsCompanyInfo> CREATOR = new Creator<LogisticsCompanyInfo>() {
        @Override
        public LogisticsCompanyInfo createFromParcel(Parcel in) {
            return new LogisticsCompanyInfo(in);
        }

        @Override
        public LogisticsCompanyInfo[] newArray(int size) {
            return new LogisticsCompanyInfo[size];
        }
    };
}

/*
 * Carries the result of checking a community's state so it can be passed between Android
 * components as a Parcelable. writeToParcel writes the six strings to the parcel. The Parcel
 * constructor reads them back, and CREATOR calls that constructor when the platform rebuilds the
 * object.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckCommunityStateData implements Parcelable {
    private String communityName;
    private String title;
    private String desc;
    private String surveyUrl;
    // "0": the welcome page, "1": the list, else an error with the info text
    private String status;
    private String info;

    public CheckCommunityStateData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later value into the wrong
     * field.
     */
    protected CheckCommunityStateData(Parcel in) {
        communityName = in.readString();
        title = in.readString();
        desc = in.readString();
        surveyUrl = in.readString();
        status = in.readString();
        info = in.readString();
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        // 0 tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityName);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(surveyUrl);
        dest.writeString(status);
        dest.writeString(info);
    }

    /**
     * The platform looks up this public static field by the name CREATOR, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<CheckCommunityStateData> CREATOR = new Creator<CheckCommunityStateData>() {
        @Override
        public CheckCommunityStateData createFromParcel(Parcel in) {
            return new CheckCommunityStateData(in);
        }

        @Override
        public CheckCommunityStateData[] newArray(int size) {
            return new CheckCommunityStateData[size];
        }
    };
}

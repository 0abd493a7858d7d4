/*
 * Carries share data, six strings, between Android components as a Parcelable. The no-argument
 * constructor and the setters build it, and writeToParcel flattens it. CREATOR rebuilds it through
 * the protected Parcel constructor.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class JSShare implements Parcelable {
    private String title;
    private String userName;
    private String goldTotal;
    private String surveyAnswerCount;
    private String image;
    private String url;

    public JSShare() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: title, userName, goldTotal,
     * surveyAnswerCount, image, url. Changing the order on one side only would put values into the
     * wrong fields.
     */
    protected JSShare(Parcel in) {
        title = in.readString();
        userName = in.readString();
        goldTotal = in.readString();
        surveyAnswerCount = in.readString();
        image = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGoldTotal() {
        return goldTotal;
    }

    public void setGoldTotal(String goldTotal) {
        this.goldTotal = goldTotal;
    }

    public String getSurveyAnswerCount() {
        return surveyAnswerCount;
    }

    public void setSurveyAnswerCount(String surveyAnswerCount) {
        this.surveyAnswerCount = surveyAnswerCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(userName);
        dest.writeString(goldTotal);
        dest.writeString(surveyAnswerCount);
        dest.writeString(image);
        dest.writeString(url);
    }

    /**
     * The platform looks up this public static CREATOR field by name to rebuild the object, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<JSShare> CREATOR = new Creator<JSShare>() {
        @Override
        public JSShare createFromParcel(Parcel in) {
            return new JSShare(in);
        }

        @Override
        public JSShare[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new JSShare[size];
        }
    };
}

/*
 * Carries eight strings for an invitation page, among them two image addresses, an invite link and
 * several descriptions, and can travel between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The accessors only get and set the fields.
 */
package net.dorrinix.dorrinix.ui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class InvicatorPageItem implements  Parcelable{

    private String imgUrl;
    private String imgUrlSamll;
    private String inviteUrl;
    private String inviteDesc;
    private String recommendDesc;
    private String codeDesc;
    private String nickName; // 用户昵称
    private String midDesc;

    /**
     * Reads each string in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without the other shifts every later value into the wrong
     * field. Because this is the only constructor, instances come from a Parcel or from code with
     * protected access.
     */
    protected InvicatorPageItem(Parcel in) {
        imgUrl = in.readString();
        imgUrlSamll = in.readString();
        inviteUrl = in.readString();
        inviteDesc = in.readString();
        recommendDesc = in.readString();
        codeDesc = in.readString();
        nickName = in.readString();
        midDesc = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(imgUrlSamll);
        dest.writeString(inviteUrl);
        dest.writeString(inviteDesc);
        dest.writeString(recommendDesc);
        dest.writeString(codeDesc);
        dest.writeString(nickName);
        dest.writeString(midDesc);
    }

    /**
     * Zero signals that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unmarshalling looks up this static field by name to rebuild single objects and
     * arrays of this type, so it must stay public, static and final.
     */
    public static final Creator<InvicatorPageItem> CREATOR = new Creator<InvicatorPageItem>() {
        @Override
        public InvicatorPageItem createFromParcel(Parcel in) {
            return new InvicatorPageItem(in);
        }

        @Override
        public InvicatorPageItem[] newArray(int size) {
            return new InvicatorPageItem[size];
        }
    };

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlSamll() {
        return imgUrlSamll;
    }

    public void setImgUrlSamll(String imgUrlSamll) {
        this.imgUrlSamll = imgUrlSamll;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public void setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMidDesc() {
        return midDesc;
    }

    public void setMidDesc(String midDesc) {
        this.midDesc = midDesc;
    }

}

/*
 * Carries the data behind a shareable certificate or medal card and passes it between Android
 * components as a Parcelable. It includes invitation texts, a background picture, a QR code, the
 * user name and photo, plus a list of ShareDomain entries. writeToParcel writes twelve scalar
 * fields and then the list. The Parcel constructor, obtained through CREATOR, reads them back in
 * the identical sequence.
 */
package net.dorrinix.dorrinix.ui.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.dorrinix.dorrinix.dialog.ShareDomain;

public class ShareServiceMedalData implements Parcelable{
    private String appInvite;
    private String backgroundPicture;
    private String certificateContent;
    private String certificateId;
    private String helpInvite;
    private int id;
    private String invite;
    private String qrcode;
    private String scanCode;
    private String theme;
    private String userName;
    private String userPhoto;
    //ShareDomain 是可序列化的。
    private List<ShareDomain> shareList;


    /**
     * Mirrors writeToParcel field for field: id is the one int, read with readInt at the sixth
     * slot, and the list comes last. Parcel data carries no names, so any mismatch in order or
     * type makes every following read return the wrong value. This is the only constructor, so no
     * no-argument constructor exists.
     */
    protected ShareServiceMedalData(Parcel in) {
        appInvite = in.readString();
        backgroundPicture = in.readString();
        certificateContent = in.readString();
        certificateId = in.readString();
        helpInvite = in.readString();
        id = in.readInt();
        invite = in.readString();
        qrcode = in.readString();
        scanCode = in.readString();
        theme = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        // createTypedArrayList rebuilds each element through ShareDomain.CREATOR. If the writer
        // was given a null list, it recorded a count of -1 and this call returns null, so
        // shareList can come back null.
        shareList = in.createTypedArrayList(ShareDomain.CREATOR);
    }

    public List<ShareDomain> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareDomain> shareList) {
        this.shareList = shareList;
    }

    public String getAppInvite() {
        return appInvite;
    }

    public void setAppInvite(String appInvite) {
        this.appInvite = appInvite;
    }

    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public String getCertificateContent() {
        return certificateContent;
    }

    public void setCertificateContent(String certificateContent) {
        this.certificateContent = certificateContent;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getHelpInvite() {
        return helpInvite;
    }

    public void setHelpInvite(String helpInvite) {
        this.helpInvite = helpInvite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appInvite);
        dest.writeString(backgroundPicture);
        dest.writeString(certificateContent);
        dest.writeString(certificateId);
        dest.writeString(helpInvite);
        dest.writeInt(id);
        dest.writeString(invite);
        dest.writeString(qrcode);
        dest.writeString(scanCode);
        dest.writeString(theme);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        // writeTypedList records the list size and then each element's own flattened form. The
        // constructor's createTypedArrayList expects to find this at the very end of the data.
        dest.writeTypedList(shareList);
    }

    /**
     * Android requires this to recreate instances and arrays from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ShareServiceMedalData> CREATOR = new Parcelable.Creator<ShareServiceMedalData>(){


        @Override
        public ShareServiceMedalData createFromParcel(Parcel in) {
            return new ShareServiceMedalData(in);
        }

        @Override
        public ShareServiceMedalData[] newArray(int size) {
            return new ShareServiceMedalData[size];
        }
    };


}

/*
 * Pairs a text body with a ProfileConformUserInfo object; both fields start as null, and the
 * accessors store and return them unchanged.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class ProfileConformData {
    private String contents;
    private ProfileConformUserInfo userData;


    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public ProfileConformUserInfo getUserData() {
        return userData;
    }

    public void setUserData(ProfileConformUserInfo userData) {
        this.userData = userData;
    }
}

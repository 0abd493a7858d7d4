/*
 * Plain holder for the confirm-profile values; all three stay as the given Strings, so the
 * birthday text is not parsed into a date here.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

/**
 * The profile a survey asks the user to confirm: city, sex and birth year.
 */
public class ProfileConformUserInfo {
    private String city;
    private String sex;
    private String birthday;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}

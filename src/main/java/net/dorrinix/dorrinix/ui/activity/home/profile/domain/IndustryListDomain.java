/*
 * Plain holder of four strings for one entry of PerfectedProfileDomain's industryList. It has no
 * logic and, unlike BaseItem, is not Parcelable; every field is null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.domain;

public class IndustryListDomain {
    private String name;
    private String state;
    private String stateCode;
    private String linkUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

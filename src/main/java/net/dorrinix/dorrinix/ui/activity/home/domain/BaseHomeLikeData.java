/*
 * Holds the display name, type tag and icon address shared by several home-screen sections.
 * HomeAreaData, HomeNewUserItem and HomeTaskData extend it and add their own data field.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class BaseHomeLikeData {

    private String appShowName;
    /**
     * dataType is a String here, while HomePk declares its own dataType as an int.
     */
    private String dataType;
    private String iconUrl;

    public String getAppShowName() {
        return appShowName;
    }

    public void setAppShowName(String appShowName) {
        this.appShowName = appShowName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


}

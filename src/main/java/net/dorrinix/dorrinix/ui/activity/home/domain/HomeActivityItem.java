/*
 * Describes one home-screen activity entry as six strings: description, activityLconAfter,
 * activityLconBefore, name, link and order. All are stored unchecked through getters and setters.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class HomeActivityItem {

    private String activityDescribe;
    /**
     * activityLconAfter and activityLconBefore are independent strings; nothing here keeps them in
     * step.
     */
    private String activityLconAfter;
    private String activityLconBefore;
    private String activityName;
    private String linkUrl;
    /**
     * Kept as text, so sorting entries on it compares strings: "10" sorts before "9" unless the
     * caller first parses it to a number.
     */
    private String order;

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public void setActivityDescribe(String activityDescribe) {
        this.activityDescribe = activityDescribe;
    }

    public String getActivityLconAfter() {
        return activityLconAfter;
    }

    public void setActivityLconAfter(String activityLconAfter) {
        this.activityLconAfter = activityLconAfter;
    }

    public String getActivityLconBefore() {
        return activityLconBefore;
    }

    public void setActivityLconBefore(String activityLconBefore) {
        this.activityLconBefore = activityLconBefore;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}

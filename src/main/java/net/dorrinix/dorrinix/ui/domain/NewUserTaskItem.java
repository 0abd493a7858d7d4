/*
 * Holds one task's name, info text, button text, link type and orders as strings, plus whether it
 * is complete, all with plain accessors.
 */
package net.dorrinix.dorrinix.ui.domain;

public class NewUserTaskItem {
    private String taskName;
    private String taskInfo;
    private String btnInfo;
    private String linkType;
    /**
     * orders is a String, so ordering by it without parsing compares text and puts "10" before
     * "9".
     */
    private String orders;
    /**
     * Defaults to false; its accessors are isIsComplete and setIsComplete.
     */
    private boolean isIsComplete;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getBtnInfo() {
        return btnInfo;
    }

    public void setBtnInfo(String btnInfo) {
        this.btnInfo = btnInfo;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public boolean isIsComplete() {
        return isIsComplete;
    }

    public void setIsComplete(boolean isIsComplete) {
        this.isIsComplete = isIsComplete;
    }
}

/*
 * Holds one daily task as eight strings: name, type, icon, gold, two status values and two totals,
 * each read and replaced directly.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class ItemTaskCenterDayTask {
    private String taskName;
    private String taskType;
    private String icon;
    /**
     * gold is a String here, unlike the int gold of the community types.
     */
    private String gold;
    /**
     * status and statusCode are two separate strings, and nothing here keeps them consistent.
     */
    private String status;
    private String statusCode;
    /**
     * currentTotal and needTotal are strings, so comparing progress means parsing them first. For
     * example, comparing "3" and "10" as text puts "10" before "3".
     */
    private String currentTotal;
    private String needTotal;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCurrentTotal() {
        return currentTotal;
    }

    public void setCurrentTotal(String currentTotal) {
        this.currentTotal = currentTotal;
    }

    public String getNeedTotal() {
        return needTotal;
    }

    public void setNeedTotal(String needTotal) {
        this.needTotal = needTotal;
    }
}

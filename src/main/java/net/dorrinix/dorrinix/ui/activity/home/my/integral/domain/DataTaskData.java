/*
 * Plain mutable holder for one task entry: five String fields and one int status code, each read
 * and written only through its own getter and setter, with no validation and no logic linking the
 * fields.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral.domain;

public class DataTaskData {
    private String loginNum;
    private String questRewards;
    private String taskExplain;
    private String taskName;
    private String taskStatus;
    /**
     * The only primitive field, so an object whose setter was never called reports 0 here while
     * the String getters return null.
     */
    private int taskStatusCode;

    public String getLoginNum() {
        return this.loginNum;
    }

    public String getQuestRewards() {
        return this.questRewards;
    }

    public String getTaskExplain() {
        return this.taskExplain;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public int getTaskStatusCode() {
        return this.taskStatusCode;
    }

    public void setLoginNum(String loginNum) {
        this.loginNum = loginNum;
    }

    public void setQuestRewards(String questRewards) {
        this.questRewards = questRewards;
    }

    public void setTaskExplain(String taskExplain) {
        this.taskExplain = taskExplain;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatusCode(int taskStatusCode) {
        this.taskStatusCode = taskStatusCode;
    }
}

/*
 * Holds one history entry's stage, theme, goal and picture as strings, plus whether it succeeded.
 */
package net.dorrinix.dorrinix.ui.domain;

public class ItemServiceHistory {
    private String stage;
    private String theme;
    private String goal;
    private String picture;
    /**
     * Defaults to false, so an entry whose result is never set reads as not successful; its
     * accessors are isSuccess and setSuccess.
     */
    private boolean isSuccess;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

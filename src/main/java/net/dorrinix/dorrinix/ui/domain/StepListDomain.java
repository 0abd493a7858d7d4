/*
 * Carries the display data of one guide step as six strings read through getters. Five of them
 * have setters, all start null, and no field is checked or combined with another, so a screen must
 * handle any that were never filled.
 */
package net.dorrinix.dorrinix.ui.domain;

/**
 * One step of the new-user guide: its task, the button's word, its colour, icon and link.
 */
public class StepListDomain {
    private String taskName;
    private String guideInfo;
    private String buttonMsg;
    /**
     * Kept as text rather than a parsed colour, so turning it into a colour value is up to whoever
     * reads it.
     */
    private String imageBackColor;
    private String imageUrl;
    private String linkUrl;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg = buttonMsg;
    }

    public String getImageBackColor() {
        return imageBackColor;
    }

    public void setImageBackColor(String imageBackColor) {
        this.imageBackColor = imageBackColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

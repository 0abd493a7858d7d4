/*
 * Holds sign-in information: String fields for reminder text, state and descriptions, plus a list
 * of SignItem entries with per-day details. Every value is text or a list of text, so any state
 * must be read as a string, and nothing is validated here. The list setters keep the caller's list
 * object, so later changes to it show through the getters.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class UserSignInfoData {
    private String signRemind;
    private String singState;
    /**
     * The field and its accessors are spelled singState, so code reading it must use getSingState.
     */
    private String dataTaskInfo;
    private String signDescription;
    private List<SignItem> signMessageList;

    public String getDataTaskInfo() {
        return dataTaskInfo;
    }

    public void setDataTaskInfo(String dataTaskInfo) {
        this.dataTaskInfo = dataTaskInfo;
    }

    public String getSignDescription() {
        return signDescription;
    }

    public void setSignDescription(String signDescription) {
        this.signDescription = signDescription;
    }

    public List<SignItem> getSignMessageList() {
        return signMessageList;
    }

    public void setSignMessageList(List<SignItem> signMessageList) {
        this.signMessageList = signMessageList;
    }

    public String getSignRemind() {
        return signRemind;
    }

    public void setSignRemind(String signRemind) {
        this.signRemind = signRemind;
    }

    public String getSingState() {
        return singState;
    }

    public void setSingState(String singState) {
        this.singState = singState;
    }

    /**
     * Static nested entry whose fields are public and also have accessors, so it can be changed
     * either directly or through the setters with the same effect.
     */
    public static  class SignItem{
        public String day;
        /**
         * May be null when never set, so readers must check it before iterating.
         */
        public List<String> rewardContent;
        public String signMessage;
        public String state;
        public String type;


        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<String> getRewardContent() {
            return rewardContent;
        }

        public void setRewardContent(List<String> rewardContent) {
            this.rewardContent = rewardContent;
        }

        public String getSignMessage() {
            return signMessage;
        }

        public void setSignMessage(String signMessage) {
            this.signMessage = signMessage;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

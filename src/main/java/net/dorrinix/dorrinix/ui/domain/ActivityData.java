/*
 * Holds an activity id together with a list of ActivityDetail entries. Each entry is a bundle of
 * display strings for one activity: content, status, title, a button's text and status, and a
 * stage. Both classes are plain mutable holders. Their fields stay null until their setters run,
 * and nothing here checks or converts values.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class ActivityData {
    private String activityId;
    /**
     * Stored and returned as the same reference, not a copy, so changes a caller makes to the
     * returned list show up here. It is null until setList is called.
     */
    private List<ActivityDetail> list;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List<ActivityDetail> getList() {
        return list;
    }

    public void setList(List<ActivityDetail> list) {
        this.list = list;
    }

    /**
     * Static, so an ActivityDetail needs no ActivityData instance and keeps no link back to one.
     * Every status and stage is kept as raw text, not parsed into numbers or enums.
     */
    public static class ActivityDetail{
        private String activityContent; // 活动内容描述
        private String activityStatus;
        private String activityStatusDesc; // 活动状态描述
        private String activityTitle; // 活动标题
        private String btnContent;
        private String btnStatus;
        private String stage;

        public String getActivityContent() {
            return activityContent;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public String getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(String activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getActivityStatusDesc() {
            return activityStatusDesc;
        }

        public void setActivityStatusDesc(String activityStatusDesc) {
            this.activityStatusDesc = activityStatusDesc;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getBtnContent() {
            return btnContent;
        }

        public void setBtnContent(String btnContent) {
            this.btnContent = btnContent;
        }

        public String getBtnStatus() {
            return btnStatus;
        }

        public void setBtnStatus(String btnStatus) {
            this.btnStatus = btnStatus;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }
    }
}

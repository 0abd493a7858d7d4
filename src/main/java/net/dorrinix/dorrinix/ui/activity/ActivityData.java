/*
 * Plain data holder for an activity id and its list of entries. Each entry is a nested class of
 * string fields: title, content, status and its description, button text and button state, and
 * stage. The accessors store and return values exactly as given, with no checks and no copying. A
 * list passed to setList therefore stays shared with the caller.
 */
package net.dorrinix.dorrinix.ui.activity;

import java.util.List;

public class ActivityData {
    private String activityId;
    /**
     * Null until setList is called.
     */
    private List<ActivityDetail> list;

    public String getActivityId() {
        return this.activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List<ActivityDetail> getList() {
        return this.list;
    }

    public void setList(List<ActivityDetail> list) {
        this.list = list;
    }

    /**
     * Every field here is kept as a string, including the status and button state. What their
     * values mean is decided by the code that reads them.
     */
    public static class ActivityDetail {
        private String activityContent;
        private String activityStatus;
        private String activityStatusDesc;
        private String activityTitle;
        private String btnContent;
        private String btnStatus;
        private String stage;

        public String getActivityContent() {
            return this.activityContent;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public String getActivityStatus() {
            return this.activityStatus;
        }

        public void setActivityStatus(String activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getActivityStatusDesc() {
            return this.activityStatusDesc;
        }

        public void setActivityStatusDesc(String activityStatusDesc) {
            this.activityStatusDesc = activityStatusDesc;
        }

        public String getActivityTitle() {
            return this.activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getBtnContent() {
            return this.btnContent;
        }

        public void setBtnContent(String btnContent) {
            this.btnContent = btnContent;
        }

        public String getBtnStatus() {
            return this.btnStatus;
        }

        public void setBtnStatus(String btnStatus) {
            this.btnStatus = btnStatus;
        }

        public String getStage() {
            return this.stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }
    }
}

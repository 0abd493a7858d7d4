/*
 * Holds one task result record as plain mutable fields: mostly strings for identifiers, status and
 * audit values, times and text, plus a nested TaskDetail that groups device and location
 * attributes of the task. Every field is public and also has a JavaBean-style getter and setter,
 * so callers may use either form and both see the same value. Nothing is validated, parsed or
 * defaulted, so each field stays null until set, and values are kept exactly as given.
 */
package net.dorrinix.kbt.domain;

public class TaskResultDetail {
    public String answerId;
    public String auditResult;
    public String content;
    /**
     * createTime and feedbackTime are plain strings with no enforced format, so any comparison or
     * sorting on them is textual, not chronological.
     */
    public String createTime;
    public String detail;
    public String feedback;
    public String feedbackTime;
    /**
     * Independent of TaskDetail.installPosition; setting one never changes the other, so code that
     * reads a position must choose which of the two it means.
     */
    public String installPosition;
    public String notifyId;
    public String pointId;
    public String sendUserId;
    public String staffId;
    public String status;
    /**
     * Null until setTaskDetail or direct assignment, so readers of its attributes must check for
     * null first.
     */
    public TaskDetail taskDetail;
    public String taskId;
    public String title;
    public String type;
    /**
     * Static nested class, so a TaskDetail can be created and filled on its own, without an
     * enclosing TaskResultDetail, then attached with setTaskDetail.
     */
    public static class TaskDetail {
        public String auditOpinion;
        public String auditStatus;
        public String brand;
        public String buildingName;
        public String deviceNum;
        public String installPosition;
        public String mediaType;
        public String pointAddress;

        public String getAuditOpinion() {
            return auditOpinion;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getBrand() {
            return brand;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public String getInstallPosition() {
            return installPosition;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getPointAddress() {
            return pointAddress;
        }

        public void setAuditOpinion(String auditOpinion) {
            this.auditOpinion = auditOpinion;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        public void setInstallPosition(String installPosition) {
            this.installPosition = installPosition;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setPointAddress(String pointAddress) {
            this.pointAddress = pointAddress;
        }
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetail() {
        return detail;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public String getInstallPosition() {
        return installPosition;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getPointId() {
        return pointId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored reference itself, so setters called on the result change this object's
     * nested detail directly.
     */
    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    /**
     * Sets only the outer field; the nested TaskDetail keeps its own installPosition.
     */
    public void setInstallPosition(String installPosition) {
        this.installPosition = installPosition;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the given instance without copying, so later changes through any other reference to
     * it show up here; passing null detaches the detail.
     */
    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}

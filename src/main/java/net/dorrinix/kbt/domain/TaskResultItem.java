/*
 * Holds one submitted result for a task point: who answered, where and when, the form used, two
 * levels of audit with status, time and opinion, appeal details and a repeat flag. Every field is
 * a String with a plain getter and setter, so codes, times, coordinates and distances are all kept
 * as text with no parsing or checks. The audit and appeal states are separate fields. No method
 * here moves an item from one state to the next or keeps those fields consistent.
 */
package net.dorrinix.kbt.domain;

public class TaskResultItem {
    /**
     * userId has no doc comment. It is a String here, whereas KBTTaskDetailData types its userId
     * as Object.
     */
    private String userId;
    /**
     * 任务编码
     */
    private String taskId;
    /**
     * 点位编码
     */
    private String pointId;
    /**
     * 真正的点位编码
     */
    private String pointNo;
    /**
     * 安装位置
     */
    private String installPosition;
    /**
     * 终端编码
     */
    private String terminalId;
    /**
     * 有效状态(0: 无效  1：有效  2.待审核)
     */
    private String validStatus;
    /**
     * 执行经度
     */
    private String execLongitude;
    /**
     * 执行纬度
     */
    private String execLatitude;
    /**
     * 执行时间，格式：yyyy-MM-dd hh:mm:ss
     */
    private String answerTime;
    /**
     * 执行地址
     */
    private String execAddress;
    /**
     * 完整地址，和execAddress不同，此处地址精确到点位
     */
    private String fullAddress;
    /**
     * 执行距离
     */
    private String execDistance;
    /**
     * 表单模版
     */
    private String answerId;
    /**
     * 一级审核用户编码
     */
    private String firstAuditUserId;
    /**
     * 一级审核时间
     */
    private String firstAuditTime;
    /**
     * 一级审核状态（0.审核中 1.审核通过 2.审核不通过）
     */
    private String firstAuditStatus;
    /**
     * 一级审核意见
     */
    private String firstAuditOpinion;
    /**
     * 二级审核用户编码
     */
    private String secondAuditUserId;
    /**
     * 二级审核时间
     */
    private String secondAuditTime;
    /**
     * 二级审核状态（0.审核中 1.审核通过 2.审核不通过）
     */
    private String secondAuditStatus;
    /**
     * 二级审核意见
     */
    private String secondAuditOpinion;
    /**
     * 申诉等级（0.无申诉 1.一级申诉 2.二级申诉）
     */
    private String appealLevel;
    /**
     * 申诉理由
     */
    private String appealOpinion;
    /**
     * 申诉时间
     */
    private String appealTime;
    /**
     * 申诉标志
     */
    private String appealFlag;
    /**
     * 重复标志(0.正常 1.重复提交)
     */
    private String repeatFlag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointNo() {
        return pointNo;
    }

    public void setPointNo(String pointNo) {
        this.pointNo = pointNo;
    }

    public String getInstallPosition() {
        return installPosition;
    }

    public void setInstallPosition(String installPosition) {
        this.installPosition = installPosition;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * validStatus is a String, so testing it against the documented codes needs string equality,
     * for example "1".equals(getValidStatus()), not a numeric compare. Any other text is also
     * accepted.
     */
    public String getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Execution coordinates are text. A caller computing a distance must parse them, and a null or
     * non-numeric value is returned unchanged.
     */
    public String getExecLongitude() {
        return execLongitude;
    }

    public void setExecLongitude(String execLongitude) {
        this.execLongitude = execLongitude;
    }

    public String getExecLatitude() {
        return execLatitude;
    }

    public void setExecLatitude(String execLatitude) {
        this.execLatitude = execLatitude;
    }

    /**
     * The documented format is not enforced. Whatever string was set is returned, so a parser
     * downstream may receive null or text in another format.
     */
    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getExecAddress() {
        return execAddress;
    }

    public void setExecAddress(String execAddress) {
        this.execAddress = execAddress;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * execDistance is text with no unit fixed here. It is stored apart from the coordinates and is
     * never recomputed from them.
     */
    public String getExecDistance() {
        return execDistance;
    }

    public void setExecDistance(String execDistance) {
        this.execDistance = execDistance;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * First-level audit data spans four fields: user, time, status and opinion. Setting the status
     * does not fill in the time or the user.
     */
    public String getFirstAuditUserId() {
        return firstAuditUserId;
    }

    public void setFirstAuditUserId(String firstAuditUserId) {
        this.firstAuditUserId = firstAuditUserId;
    }

    public String getFirstAuditTime() {
        return firstAuditTime;
    }

    public void setFirstAuditTime(String firstAuditTime) {
        this.firstAuditTime = firstAuditTime;
    }

    /**
     * Status codes 0, 1 and 2 are carried as strings, and nothing rejects other values.
     */
    public String getFirstAuditStatus() {
        return firstAuditStatus;
    }

    public void setFirstAuditStatus(String firstAuditStatus) {
        this.firstAuditStatus = firstAuditStatus;
    }

    public String getFirstAuditOpinion() {
        return firstAuditOpinion;
    }

    public void setFirstAuditOpinion(String firstAuditOpinion) {
        this.firstAuditOpinion = firstAuditOpinion;
    }

    public String getSecondAuditUserId() {
        return secondAuditUserId;
    }

    public void setSecondAuditUserId(String secondAuditUserId) {
        this.secondAuditUserId = secondAuditUserId;
    }

    public String getSecondAuditTime() {
        return secondAuditTime;
    }

    public void setSecondAuditTime(String secondAuditTime) {
        this.secondAuditTime = secondAuditTime;
    }

    /**
     * Second-level status uses the same codes as the first level but is stored separately. An item
     * may show first level 2 and second level 1 with no error.
     */
    public String getSecondAuditStatus() {
        return secondAuditStatus;
    }

    public void setSecondAuditStatus(String secondAuditStatus) {
        this.secondAuditStatus = secondAuditStatus;
    }

    public String getSecondAuditOpinion() {
        return secondAuditOpinion;
    }

    public void setSecondAuditOpinion(String secondAuditOpinion) {
        this.secondAuditOpinion = secondAuditOpinion;
    }

    /**
     * appealLevel and appealFlag are separate strings. Nothing here makes a level of 0 imply an
     * unset flag, or the reverse.
     */
    public String getAppealLevel() {
        return appealLevel;
    }

    public void setAppealLevel(String appealLevel) {
        this.appealLevel = appealLevel;
    }

    public String getAppealOpinion() {
        return appealOpinion;
    }

    public void setAppealOpinion(String appealOpinion) {
        this.appealOpinion = appealOpinion;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }

    public String getAppealFlag() {
        return appealFlag;
    }

    public void setAppealFlag(String appealFlag) {
        this.appealFlag = appealFlag;
    }

    /**
     * repeatFlag is null, not "0", until a setter runs, so a check like
     * "1".equals(getRepeatFlag()) treats an unset flag as not repeated.
     */
    public String getRepeatFlag() {
        return repeatFlag;
    }

    public void setRepeatFlag(String repeatFlag) {
        this.repeatFlag = repeatFlag;
    }
}

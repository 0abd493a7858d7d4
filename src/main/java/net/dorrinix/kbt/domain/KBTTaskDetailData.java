/*
 * Carries one task's detail record: the ids linking it to its parent, root and related tasks, its
 * location and media, its execution, audit and schedule states and times, point counters, date
 * ranges, attached file references, and question and republish flags. Each field is private and
 * has a plain getter and setter that store or return the value with no checks, conversion or
 * defaults. Any field may therefore be null until it is set. Many fields are typed Object rather
 * than String or Integer, so callers must check the runtime type themselves. Dates and coordinates
 * stay as unparsed text.
 */
package net.dorrinix.kbt.domain;

/**
 * 任务点详情中的任务对象
 * */
public class KBTTaskDetailData {

    /**
     * 任务编码
     */
    private String taskId;
    /**
     * 父任务编码
     */
    private String parentTaskId;
    /**
     * 用户编码
     */
    private Object userId;
    /**
     * 品牌
     */
    private String brand;
    /**
     * 建筑物名称
     */
    private String buildingName;
    /**
     * 具体地址
     */
    private String address;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 点位总数
     */
    private Integer pointNum;
    /**
     * 媒体形式
     */
    private String mediaStyle;
    /**
     * 执行状态
     */
    private String execStatus;
    /**
     * 执行状态变化时间
     */
    private Object execStatusTime;
    /**
     * 执行时间
     */
    private String execTime;
    /**
     * Both tape fields are plain strings. The class stores whatever is set and does not check the
     * switch against its info.
     */
    private String tapeSwitch;
    private String tapeInfo;
    /**
     * 调度状态变化时间
     */
    private Object scheduleTime;
    /**
     * 邀请码
     */
    private Object inviteCode;
    /**
     * 审核状态
     */
    private String auditStatus;
    /**
     * 审核结果
     */
    private Object auditResult;
    /**
     * 有效点位
     */
    private Object validPoint;
    /**
     * 无效点位
     */
    private Object invalidPoint;
    /**
     * 剩余时间
     */
    private Object remainHours;
    /**
     * 当前任务的rela_task_id（可见范围不同的兄弟任务）
     */
    private Object relaTaskId;
    /**
     * 当前任务的rela_type（可见范围不同的兄弟任务）
     */
    private Object relaType;
    /**
     * 当前任务的root_task_id（多次发布同一个任务时，真正的父任务）
     */
    private String rootTaskId;
    /**
     * 当前任务的码表名称
     */
    private Object tableName;
    /**
     * 可见性
     */
    private String visible;
    /**
     * The five Integer point counters are independent boxed values and none is derived from
     * another. For example, planPointNum 10 and donePointNum 4 leave remainPointNum null unless a
     * caller also sets it to 6.
     */
    private Integer donePointNum;
    private Integer planPointNum;
    private Integer remainPointNum;
    /**
     * These counts sit beside the Object-typed validPoint and invalidPoint fields, and nothing in
     * this class keeps the two pairs in agreement.
     */
    private Integer validPointNum;
    private Integer invalidPointNum;
    private String projectId;
    private String taskName;
    private String taskType;
    private String mainPic;
    /**
     * The put and exec dates are unparsed strings, so text in any format, or an end date earlier
     * than its start date, is accepted without error.
     */
    private String putStartDate;
    private String putEndDate;
    private String execStartDate;
    private String execEndDate;
    private String taskRequire;
    private String auditSettle;
    /**
     * This field and pointFile, pointTable and checkFeeFile are only stored and returned; nothing
     * here opens or checks them.
     */
    private String checkPlanFile;
    //点位文件
    private String pointFile;
    //点位码表
    private String pointTable;
    //检测费文件
    private String checkFeeFile;
    /**
     * Task status and its change time are both strings, unlike execStatusTime and scheduleTime,
     * which are typed Object.
     */
    private String taskStatus;
    private String taskStatusTime;
    /**
     * finishFlag and finishContent are Object, so a caller must check the runtime type before
     * casting. A wrong cast fails with ClassCastException in the caller.
     */
    private Object finishFlag;
    private Object finishContent;
    private String oneQuestion;
    private String allowBack;
    private String circleFlag;
    private String circleQuestion;
    /**
     * circleTimes and distance are boxed Integers that stay null until set, and unboxing an unset
     * value into an int throws NullPointerException.
     */
    private Integer circleTimes;
    private Integer distance;
    /**
     * republishFlag and republishTime are independent Object fields, and setting one does not
     * touch the other.
     */
    private Object republishFlag;
    private Object republishTime;


    /**
     * Like every getter in this class, this returns the stored reference directly with no default,
     * so it yields null if the setter was never called.
     */
    public String getCircleFlag() {
        return circleFlag;
    }

    /**
     * Setters assign the argument as is, including null, so passing null clears a value that was
     * set before.
     */
    public void setCircleFlag(String circleFlag) {
        this.circleFlag = circleFlag;
    }

    public String getCircleQuestion() {
        return circleQuestion;
    }

    public void setCircleQuestion(String circleQuestion) {
        this.circleQuestion = circleQuestion;
    }

    /**
     * Returns the boxed count, so check for null before arithmetic: getCircleTimes() + 1 on an
     * unset field throws NullPointerException.
     */
    public Integer getCircleTimes() {
        return circleTimes;
    }

    public void setCircleTimes(Integer circleTimes) {
        this.circleTimes = circleTimes;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Object getRepublishFlag() {
        return republishFlag;
    }

    public void setRepublishFlag(Object republishFlag) {
        this.republishFlag = republishFlag;
    }

    public Object getRepublishTime() {
        return republishTime;
    }

    public void setRepublishTime(Object republishTime) {
        this.republishTime = republishTime;
    }

    public Object getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(Object finishFlag) {
        this.finishFlag = finishFlag;
    }

    public Object getFinishContent() {
        return finishContent;
    }

    public void setFinishContent(Object finishContent) {
        this.finishContent = finishContent;
    }

    public String getOneQuestion() {
        return oneQuestion;
    }

    public void setOneQuestion(String oneQuestion) {
        this.oneQuestion = oneQuestion;
    }

    public String getAllowBack() {
        return allowBack;
    }

    public void setAllowBack(String allowBack) {
        this.allowBack = allowBack;
    }

    /**
     * Returns the raw text that was set. No date parsing happens here, so a caller that compares
     * dates must parse them itself.
     */
    public String getPutStartDate() {
        return putStartDate;
    }

    public void setPutStartDate(String putStartDate) {
        this.putStartDate = putStartDate;
    }

    public String getPutEndDate() {
        return putEndDate;
    }

    public void setPutEndDate(String putEndDate) {
        this.putEndDate = putEndDate;
    }

    public String getExecStartDate() {
        return execStartDate;
    }

    public void setExecStartDate(String execStartDate) {
        this.execStartDate = execStartDate;
    }

    public String getExecEndDate() {
        return execEndDate;
    }

    public void setExecEndDate(String execEndDate) {
        this.execEndDate = execEndDate;
    }

    public String getTaskRequire() {
        return taskRequire;
    }

    public void setTaskRequire(String taskRequire) {
        this.taskRequire = taskRequire;
    }

    public String getAuditSettle() {
        return auditSettle;
    }

    public void setAuditSettle(String auditSettle) {
        this.auditSettle = auditSettle;
    }

    public String getCheckPlanFile() {
        return checkPlanFile;
    }

    public void setCheckPlanFile(String checkPlanFile) {
        this.checkPlanFile = checkPlanFile;
    }

    public String getPointFile() {
        return pointFile;
    }

    public void setPointFile(String pointFile) {
        this.pointFile = pointFile;
    }

    public String getPointTable() {
        return pointTable;
    }

    public void setPointTable(String pointTable) {
        this.pointTable = pointTable;
    }

    public String getCheckFeeFile() {
        return checkFeeFile;
    }

    public void setCheckFeeFile(String checkFeeFile) {
        this.checkFeeFile = checkFeeFile;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusTime() {
        return taskStatusTime;
    }

    public void setTaskStatusTime(String taskStatusTime) {
        this.taskStatusTime = taskStatusTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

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

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getTapeSwitch() {
        return tapeSwitch;
    }

    public void setTapeSwitch(String tapeSwitch) {
        this.tapeSwitch = tapeSwitch;
    }

    public String getTapeInfo() {
        return tapeInfo;
    }

    public void setTapeInfo(String tapeInfo) {
        this.tapeInfo = tapeInfo;
    }

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    /**
     * userId is typed Object, so the returned value may be a String, a number or any other type,
     * depending on what was set.
     */
    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Coordinates are strings. Converting them to numbers for distance math is left to callers,
     * and non-numeric text passes through unchanged.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * pointNum is separate from planPointNum and the other point counters, and nothing here checks
     * that they agree.
     */
    public Integer getPointNum() {
        return pointNum;
    }

    public void setPointNum(Integer pointNum) {
        this.pointNum = pointNum;
    }

    public String getMediaStyle() {
        return mediaStyle;
    }

    public void setMediaStyle(String mediaStyle) {
        this.mediaStyle = mediaStyle;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(String execStatus) {
        this.execStatus = execStatus;
    }

    /**
     * Unlike execTime, which is a String, this change time is an Object whose runtime type is
     * whatever the last setter call supplied.
     */
    public Object getExecStatusTime() {
        return execStatusTime;
    }

    public void setExecStatusTime(Object execStatusTime) {
        this.execStatusTime = execStatusTime;
    }

    public Object getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(Object scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public Object getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(Object inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Object getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(Object auditResult) {
        this.auditResult = auditResult;
    }

    /**
     * Returns the Object-typed value, which is separate from getValidPointNum; the two may differ,
     * or either may be null.
     */
    public Object getValidPoint() {
        return validPoint;
    }

    public void setValidPoint(Object validPoint) {
        this.validPoint = validPoint;
    }

    public Object getInvalidPoint() {
        return invalidPoint;
    }

    public void setInvalidPoint(Object invalidPoint) {
        this.invalidPoint = invalidPoint;
    }

    public Object getRemainHours() {
        return remainHours;
    }

    public void setRemainHours(Object remainHours) {
        this.remainHours = remainHours;
    }

    public Object getRelaTaskId() {
        return relaTaskId;
    }

    public void setRelaTaskId(Object relaTaskId) {
        this.relaTaskId = relaTaskId;
    }

    /**
     * rootTaskId is a String while relaTaskId is an Object, and String.equals returns false for a
     * non-String argument. Comparing this with getRelaTaskId() therefore needs a conversion first.
     */
    public String getRootTaskId() {
        return rootTaskId;
    }

    public void setRootTaskId(String rootTaskId) {
        this.rootTaskId = rootTaskId;
    }

    public Object getRelaType() {
        return relaType;
    }

    public void setRelaType(Object relaType) {
        this.relaType = relaType;
    }

    /**
     * tableName is held as Object while pointTable is a String, and this class keeps no link
     * between the two.
     */
    public Object getTableName() {
        return tableName;
    }

    public void setTableName(Object tableName) {
        this.tableName = tableName;
    }

    public Integer getPlanPointNum() {
        return planPointNum;
    }

    public void setPlanPointNum(Integer planPointNum) {
        this.planPointNum = planPointNum;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public Integer getDonePointNum() {
        return donePointNum;
    }

    public void setDonePointNum(Integer donePointNum) {
        this.donePointNum = donePointNum;
    }

    /**
     * Returned as stored and never computed as planPointNum minus donePointNum.
     */
    public Integer getRemainPointNum() {
        return remainPointNum;
    }

    public void setRemainPointNum(Integer remainPointNum) {
        this.remainPointNum = remainPointNum;
    }

    public Integer getValidPointNum() {
        return validPointNum;
    }

    public void setValidPointNum(Integer validPointNum) {
        this.validPointNum = validPointNum;
    }

    public Integer getInvalidPointNum() {
        return invalidPointNum;
    }

    public void setInvalidPointNum(Integer invalidPointNum) {
        this.invalidPointNum = invalidPointNum;
    }

}

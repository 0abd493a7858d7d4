/*
 * Carries one task point entry: a list of position items, a name, a terminal id, an integer
 * result, a type tag, an install plan and a flag for a database source. Plain accessors set and
 * read these fields with no checks.
 */
package net.dorrinix.kbt.domain;

import java.util.List;

/**
 * 点位 任务 条目
 */
public class KBTTaskPointItemDomain {

    /**
     * 位置列表
     */
    private List<KBTPointListItem> positionList;
    /**
     * 点位名称
     */
    private String pointName;
    /**
     * 终端编码
     */
    private String terminalId;
    /**
     * 结果
     */
    private Integer pointPercent;
    /**
     * 类型：line、point
     */
    private String type;
    /**
     * 安装方案
     */
    private String installPlan;

    /**
     * 是否从数据库中获取
     */
    private boolean localCache;

    /**
     * Returns the list reference itself, so changes a caller makes to the list are also seen
     * through this object.
     */
    public List<KBTPointListItem> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<KBTPointListItem> positionList) {
        this.positionList = positionList;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * pointPercent is a boxed Integer that is null until set, and no range such as 0 to 100 is
     * enforced.
     */
    public Integer getPointPercent() {
        return pointPercent;
    }

    public void setPointPercent(Integer pointPercent) {
        this.pointPercent = pointPercent;
    }

    public String getInstallPlan() {
        return installPlan;
    }

    public void setInstallPlan(String installPlan) {
        this.installPlan = installPlan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * localCache is a primitive boolean, so it reads false, not null, before any setter call.
     */
    public boolean isLocalCache() {
        return localCache;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }
}

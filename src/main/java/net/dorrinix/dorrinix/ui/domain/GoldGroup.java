/*
 * Groups GoldItem entries under a type, name and icon, with a showMoreFlag string beside them; all
 * fields are plain and unchecked.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class GoldGroup {
    private String type;
    private String name;
    private String icon;
    private String showMoreFlag;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * here; it is null until set.
     */
    private List<GoldItem> selectList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShowMoreFlag() {
        return showMoreFlag;
    }

    public void setShowMoreFlag(String showMoreFlag) {
        this.showMoreFlag = showMoreFlag;
    }

    public List<GoldItem> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<GoldItem> selectList) {
        this.selectList = selectList;
    }
}

/*
 * Holds one medal's id, name, icon, description, value and limit, all as strings with plain
 * accessors; MedalDetailData lists these.
 */
package net.dorrinix.dorrinix.ui.domain;

public class MedailDetailDomain {
    private String id;
    private String name;
    private String icon;
    private String desc;
    /**
     * value and limit are both text, so any numeric comparison needs parsing first: compared as
     * strings, "9" sorts after "10".
     */
    private String value;
    private String limit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}

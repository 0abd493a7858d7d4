/*
 * Carries the detail of one store entry: commodity id, name, picture, goods text, label, time and
 * type. Every field is a string held as given, with no parsing of the time or the type, and stays
 * null until its setter runs.
 */
package net.dorrinix.dorrinix.ui.domain;

public class UserStoreDetail {
    private String commodityId;
    private String name;
    private String picture;
    private String goods;
    private String label;
    private String time;
    /**
     * type stays as text, and any meaning of its values is decided by the code that reads it.
     */
    private String type;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

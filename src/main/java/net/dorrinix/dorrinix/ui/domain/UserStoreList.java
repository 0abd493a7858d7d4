/*
 * Carries one row of a store order list: order id, name, picture, time, a status and a type, all
 * strings that stay null until set.
 */
package net.dorrinix.dorrinix.ui.domain;

public class UserStoreList {
    private String orderId;
    private String name;
    private String picture;
    private String time;
    /**
     * The status is kept as raw text, and nothing here maps it to a state or checks its value.
     */
    private String stat;
    private String type;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

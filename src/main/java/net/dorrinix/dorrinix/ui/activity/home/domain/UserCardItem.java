/*
 * Holds one user card: texts, a jump link, a sale figure and two integer codes. Values are stored
 * exactly as set, and nothing relates discount to sale or checks any field.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class UserCardItem {
    private String id;
    private String name;
    private String descStr;
    private String discount;
    private String jumpUrl;
    /**
     * A double, unlike discount, which stays a String.
     */
    private double sale;
    /**
     * Both status and type are bare ints whose meanings are not defined in this class.
     */
    private int status;
    private int type;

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

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

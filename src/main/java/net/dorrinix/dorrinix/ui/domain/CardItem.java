/*
 * Holds one card's icon, description, discount and tips as strings, plus an int type, all with
 * plain accessors and no checks.
 */
package net.dorrinix.dorrinix.ui.domain;

public class CardItem {
    private String icon;
    private String desc;
    private String discount;
    private String tips;
    /**
     * The shown code gives type no meaning; left unset it reads 0. discount stays text rather than
     * a number.
     */
    private int type;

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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

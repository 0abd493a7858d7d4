/*
 * Holds a prize's name and image string plus an int type with plain accessors. The strings read
 * null and type reads 0 until set.
 */
package net.dorrinix.dorrinix.ui.domain;

public class GiftDomain {
    private String prizeName;
    private String image;
    private int type;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

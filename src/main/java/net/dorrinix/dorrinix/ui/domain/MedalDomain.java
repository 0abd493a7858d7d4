/*
 * Holds a medal's name, icon, value and type as strings, plus a read marker as an int.
 */
package net.dorrinix.dorrinix.ui.domain;

public class MedalDomain {
    private String name;
    private String icon;
    private String value;
    private String type;
    /**
     * isRead is an int, not a boolean, and reads 0 until set; the shown code gives its values no
     * meaning.
     */
    private int isRead;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

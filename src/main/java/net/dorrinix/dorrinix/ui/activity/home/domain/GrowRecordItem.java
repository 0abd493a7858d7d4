/*
 * Holds one record as three strings, name, date and value, each read and replaced directly. The
 * date and value are stored as text with no parsing.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class GrowRecordItem {
    private String name;
    private String date;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

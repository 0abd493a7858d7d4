/*
 * One sign-in card: its id, name and icon, kept as plain Strings and stored as given.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class UserSignCardItem {
    private String id;
    private String name;
    private String icon;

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
}

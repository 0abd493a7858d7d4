/*
 * Holds one help category as five strings: two ids, a name, a description and an icon, each with a
 * plain getter and setter.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class HelpItemCategoryDomain {
    /**
     * id and categoryId are separate fields. Setting one leaves the other as it was, and both are
     * null until set.
     */
    private String id;
    private String categoryId;
    private String categoryName;
    private String description;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

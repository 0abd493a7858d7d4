package net.dorrinix.dorrinix.ui.activity.home.domain;

public class AreaCategoryItem {
    private String id;
    private String name;
    /**
     * Category code; an item without one cannot be opened as a page.
     */
    private String code;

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

    public String getCode() {
        return code;
    }
}

/*
 * Plain holder for one label, filled through setters and read back through getters; neither value
 * is checked, so name and color stay null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

/**
 * A label shown on a list or detail item: its text and its colour ("#RRGGBB").
 */
public class LabelItem {
    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

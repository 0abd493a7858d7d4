/*
 * Groups icon configuration for four screen areas, all as IconDomain: one head icon, one banner
 * icon, and two lists for bottom and center navigation.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class IconData {
    private IconDomain head;

    public IconDomain getHead() {
        return head;
    }

    public void setHead(IconDomain head) {
        this.head = head;
    }

    /**
     * bottom_nav and center_nav keep their underscored names, so their getters and setters carry
     * the same underscores.
     */
    private List<IconDomain> bottom_nav;

    public List<IconDomain> getBottom_nav() {
        return bottom_nav;
    }

    public void setBottom_nav(List<IconDomain> bottom_nav) {
        this.bottom_nav = bottom_nav;
    }

    private IconDomain banner;

    public IconDomain getBanner() {
        return banner;
    }

    public void setBanner(IconDomain banner) {
        this.banner = banner;
    }

    private List<IconDomain> center_nav;

    public List<IconDomain> getCenter_nav() {
        return center_nav;
    }

    public void setCenter_nav(List<IconDomain> center_nav) {
        this.center_nav = center_nav;
    }
}

/*
 * Holds the start-up advert's settings: an id, two link strings and three int flags, with plain
 * accessors and no checks.
 */
package net.dorrinix.dorrinix.ui.domain;

/**
 * The start-up advert: exist 1 means there is one; show and showType 1 show it.
 */
public class AdConfig {
    private String aid;
    private String url;
    /**
     * Kept apart from url; nothing here picks between the two.
     */
    private String androidLinkUrl;
    /**
     * Ints default to 0, so a flag the data leaves out reads as 0, never as 1.
     */
    private int exist;
    private int show;
    private int showType;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        this.androidLinkUrl = androidLinkUrl;
    }

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}

/*
 * Holds one community article for a list: its texts, author, image address, link and labels. Every
 * value is kept as the String it was given, publishTime and gold included, so nothing is parsed or
 * formatted here. Getters hand back the stored references unchanged.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class MainCommunityArticleItem {
    private String title;
    private String subTitle;
    private String author;
    private String publishTime;
    /**
     * Kept as text, so any number it carries is not checked or converted.
     */
    private String gold;
    private String imageUrl;
    private String uri;
    /**
     * Null until set, so readers must handle a missing list as well as an empty one; the list
     * itself is stored, not copied, so later changes to it show through.
     */
    private List<LabelItem> labelList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<LabelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelItem> labelList) {
        this.labelList = labelList;
    }
}

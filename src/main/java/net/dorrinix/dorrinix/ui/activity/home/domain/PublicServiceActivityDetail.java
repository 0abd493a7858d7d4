/*
 * Holds one public-service activity for a detail screen: its id, title, content and picture, all
 * plain Strings that stay null until their setters are called.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class PublicServiceActivityDetail {
    private String id;
    private String title;
    private String content;
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}

package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's shared content (served by no registry reached here): a title,
 * a description and a thumbnail around what is shared.
 */
public abstract class BaseMediaObject {
    private String title;
    private String description;
    private UMImage thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The address of what is shared, or null when it has none. */
    public abstract String toUrl();
}

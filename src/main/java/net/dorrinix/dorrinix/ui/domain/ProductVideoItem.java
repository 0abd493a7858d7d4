/*
 * Holds one product video entry: a name, a cover image link and a video link, each a plain string
 * that stays null until its setter runs, with nothing checked or derived.
 */
package net.dorrinix.dorrinix.ui.domain;

public class ProductVideoItem {
    private String name;
    private String imageLink;
    private String videoLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}

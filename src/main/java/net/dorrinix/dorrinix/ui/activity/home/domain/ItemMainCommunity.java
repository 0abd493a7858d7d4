/*
 * Holds one community entry as four strings, communityId, name, imageUrl and uri, each with a
 * plain getter and setter that apply no checks.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class ItemMainCommunity {
    private String communityId;
    private String name;
    private String imageUrl;
    /**
     * uri is kept as a raw String, and nothing here parses or validates it.
     */
    private String uri;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}

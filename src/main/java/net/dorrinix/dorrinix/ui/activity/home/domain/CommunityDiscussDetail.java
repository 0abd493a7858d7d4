/*
 * Adds one postId string to all the head fields inherited from CommunityDetailHead.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class CommunityDiscussDetail extends CommunityDetailHead {
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}

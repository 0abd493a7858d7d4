/*
 * Bundles a list of VoteChooseValue choices with a post id and a gold amount kept as text,
 * extending BaseRequest.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

import net.dorrinix.dorrinix.http.BaseRequest;

public class VoteRequest  extends BaseRequest {

    private String gold;
    private List<VoteChooseValue> vote;
    private String postId;

    /**
     * Leaves all three fields null until the setters run.
     */
    public VoteRequest() {
    }

    /**
     * Parameters come in the order vote, postId, gold, which differs from the field order. Because
     * both postId and gold are Strings, passing them swapped still compiles.
     */
    public VoteRequest(List<VoteChooseValue> vote, String postId, String gold) {
        this.vote = vote;
        this.postId = postId;
        this.gold = gold;
    }

    public List<VoteChooseValue> getVote() {
        return vote;
    }

    public void setVote(List<VoteChooseValue> vote) {
        this.vote = vote;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}

/*
 * Adds a status string and an info string to every field inherited from CommunityCommentItem, so
 * one object carries both the stored comment and the outcome of posting it.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

/**
 * The reply to a posted comment: the comment as stored, with a status ("1" added, "0" not) and a message.
 */
public class CommunityCommentCommit extends CommunityCommentItem {
    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

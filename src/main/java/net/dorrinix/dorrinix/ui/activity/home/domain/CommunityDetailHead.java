/*
 * Holds the fields shared by the head of every community post; CommunityDiscussDetail and
 * CommunityVoteDetail extend it to add their own parts. Every accessor reads or replaces one field
 * directly with no checks. Counts and flags are split between strings (browseNum, isComment,
 * canShare) and ints (commentNum, status, gold and the rest), so callers must compare each value
 * in its own type.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

/**
 * The head of a community post (discussion, survey or vote). status 2 means it is gone; canShare "1" allows sharing.
 */
public class CommunityDetailHead {
    private String title;
    private String author;
    private String logoUrl;
    private String publishTime;
    private String endTime;
    private String url;
    private String browseNum;
    private String isComment;
    /**
     * canShare is a String, so a check for sharing has to compare text, for example
     * "1".equals(canShare). That check is also false when canShare is null.
     */
    private String canShare;
    private int commentNum;
    /**
     * status is an int and reads 0 when never set, which is distinct from the value 2.
     */
    private int status;
    private int gold;
    /**
     * gold and realGold are two independent ints, and no code here derives one from the other.
     */
    private int realGold;
    private int isLikeBtn;
    private int likeNum;
    private List<LabelItem> labelList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getCanShare() {
        return canShare;
    }

    public void setCanShare(String canShare) {
        this.canShare = canShare;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getRealGold() {
        return realGold;
    }

    public void setRealGold(int realGold) {
        this.realGold = realGold;
    }

    public int getIsLikeBtn() {
        return isLikeBtn;
    }

    public void setIsLikeBtn(int isLikeBtn) {
        this.isLikeBtn = isLikeBtn;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Returns the stored list, not a copy, and returns null until setLabelList is called.
     */
    public List<LabelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelItem> labelList) {
        this.labelList = labelList;
    }
}

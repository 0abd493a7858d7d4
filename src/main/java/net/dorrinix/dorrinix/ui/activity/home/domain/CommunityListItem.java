/*
 * Holds one row of a community list: two id strings (articleId and postId), display strings, the
 * ints type, gold and isTop, and a label list. Each getter and setter reads or replaces its field
 * directly, with no checks or conversion.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class CommunityListItem {
    private String articleId;
    private String postId;
    private String title;
    private String author;
    private String publishTime;
    private String newImageUrl;
    /**
     * commentNum is a String here, while CommunityDetailHead keeps its commentNum as an int.
     * Copying between the two needs a conversion, and Integer.parseInt throws on non-numeric text.
     */
    private String commentNum;
    private String isCommunity;
    /**
     * type, gold and isTop are primitive ints that read 0 when never set.
     */
    private int type;
    private int gold;
    private int isTop;
    private List<LabelItem> labelList;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getNewImageUrl() {
        return newImageUrl;
    }

    public void setNewImageUrl(String newImageUrl) {
        this.newImageUrl = newImageUrl;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsCommunity() {
        return isCommunity;
    }

    public void setIsCommunity(String isCommunity) {
        this.isCommunity = isCommunity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<LabelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelItem> labelList) {
        this.labelList = labelList;
    }
}

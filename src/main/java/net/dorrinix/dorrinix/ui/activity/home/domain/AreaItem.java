/*
 * A plain holder for one article entry: an id, display strings, two int values and a list of
 * labels, each with a getter and setter that read or replace the field directly with no checks or
 * conversion. The read and comment values are kept as strings, while isLikeBtn and likeBtn are
 * ints that read 0 until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class AreaItem {
    private String articleId;
    private String title;
    private String author;
    private String thumbUrl;
    private String publishTime;
    private String read;
    private String comment;
    /**
     * isLikeBtn and likeBtn are separate ints. Nothing here keeps them in step, so changing one
     * does not update the other.
     */
    private int isLikeBtn;
    private int likeBtn;
    private List<LabelItem> labelList;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIsLikeBtn() {
        return isLikeBtn;
    }

    public void setIsLikeBtn(int isLikeBtn) {
        this.isLikeBtn = isLikeBtn;
    }

    public int getLikeBtn() {
        return likeBtn;
    }

    public void setLikeBtn(int likeBtn) {
        this.likeBtn = likeBtn;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this item. It
     * stays null until setLabelList is called.
     */
    public List<LabelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelItem> labelList) {
        this.labelList = labelList;
    }
}

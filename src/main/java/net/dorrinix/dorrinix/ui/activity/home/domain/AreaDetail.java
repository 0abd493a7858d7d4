package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

/**
 * An article of an area; counts arrive as strings, likeBtn as a number.
 */
public class AreaDetail {
    private String articleId;
    private String title;
    private String author;
    private String logo;
    private String createTime;
    private String url;
    private String read;
    private String comment;
    private String isComment;
    private String isLikeBtn;
    private int likeBtn;
    private String stat;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIsLikeBtn() {
        return isLikeBtn;
    }

    public void setIsLikeBtn(String isLikeBtn) {
        this.isLikeBtn = isLikeBtn;
    }

    public int getLikeBtn() {
        return likeBtn;
    }

    public void setLikeBtn(int likeBtn) {
        this.likeBtn = likeBtn;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public List<LabelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelItem> labelList) {
        this.labelList = labelList;
    }
}

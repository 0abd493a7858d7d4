/*
 * Describes one comment node as plain fields with getters and setters, with its replies held in
 * children so that a thread forms a tree. Identity and linkage are kept in commentId,
 * rootCommentId and parentCommentId. isFirstLevelComment decides from commentLevel alone whether
 * the node is top level. Most flags are primitive ints or booleans that default to 0 or false,
 * while commentLevel and groupIndex are Integer and stay null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

/**
 * One comment of a community thread. Level 1 comments are the groups; their replies are children.
 */
public class CommunityCommentItem {
    private String commentId;
    private String rootCommentId;
    private String parentCommentId;
    private String userId;
    private String nickName;
    private String headImgUrl;
    private String comment;
    private String commentOrg;
    private String parentComment;
    private String parentName;
    private String createTime;
    /**
     * comentNum is spelled as it stands and is kept as a String. Renaming it would change the
     * accessor names getComentNum and setComentNum that callers use.
     */
    private String comentNum;
    private String commentIsTop;
    private String positiveNegativeState;
    /**
     * commentLevel can be null. isFirstLevelComment treats null the same as 1, so an item that
     * never had a level set counts as top level.
     */
    private Integer commentLevel;
    /**
     * groupIndex is also an Integer, so any code that unboxes it into an int must check for null
     * first.
     */
    private Integer groupIndex;
    /**
     * level is a primitive int separate from commentLevel, and isFirstLevelComment ignores it.
     */
    private int level;
    private int gold;
    private int isLikeBtn;
    private int likeBtn;
    private int isRed;
    private int isRemark;
    private int isVisible;
    private int isTop;
    private int index;
    /**
     * isEx defaults to false. Its accessors are isEx and setEx, not getIsEx and setIsEx.
     */
    private boolean isEx;
    /**
     * Holds reply nodes of the same type, so a tree can nest to any depth. It is null until
     * setChildren is called.
     */
    private List<CommunityCommentItem> children;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentOrg() {
        return commentOrg;
    }

    public void setCommentOrg(String commentOrg) {
        this.commentOrg = commentOrg;
    }

    public String getParentComment() {
        return parentComment;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getComentNum() {
        return comentNum;
    }

    public void setComentNum(String comentNum) {
        this.comentNum = comentNum;
    }

    public String getCommentIsTop() {
        return commentIsTop;
    }

    public void setCommentIsTop(String commentIsTop) {
        this.commentIsTop = commentIsTop;
    }

    public String getPositiveNegativeState() {
        return positiveNegativeState;
    }

    public void setPositiveNegativeState(String positiveNegativeState) {
        this.positiveNegativeState = positiveNegativeState;
    }

    public Integer getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(Integer commentLevel) {
        this.commentLevel = commentLevel;
    }

    public Integer getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(Integer groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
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

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public int getIsRemark() {
        return isRemark;
    }

    public void setIsRemark(int isRemark) {
        this.isRemark = isRemark;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEx() {
        return isEx;
    }

    public void setEx(boolean isEx) {
        this.isEx = isEx;
    }

    /**
     * Returns the stored list itself, so adding to it changes this node's replies directly.
     */
    public List<CommunityCommentItem> getChildren() {
        return children;
    }

    public void setChildren(List<CommunityCommentItem> children) {
        this.children = children;
    }

    /**
     * Checks for null first because comparing an Integer with == 1 unboxes it, and unboxing null
     * throws a NullPointerException. For example, null gives true, 1 gives true and 2 gives false.
     */
    public boolean isFirstLevelComment() {
        return commentLevel == null || commentLevel == 1;
    }
}

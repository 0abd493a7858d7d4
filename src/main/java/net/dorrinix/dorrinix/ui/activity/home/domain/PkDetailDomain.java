/*
 * Holds the numbers and flags for one PK post as a plain mutable bean. It stores counters for
 * views, comments, likes and the two sides, flags for whether the post has ended and whether the
 * user took part, and a nested PkConfigDomain with the post's setup. Every getter returns the
 * stored field as is, and every setter overwrites it with no checks or derived values. Unset
 * primitive fields read as 0 or false. The two reference fields, positiveNegativeState and the
 * nested config, read as null until they are set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class PkDetailDomain{
    private int browseNum;
    private int commentNum;
    private boolean endFlag;
    /**
     * Independent of PkConfigDomain.result: setting one never changes the other, so code that
     * fills one must fill the other itself if both are read.
     */
    private int result;
    private boolean participateFlag;
    /**
     * Kept as an int rather than a boolean, so it holds whatever numeric code is set; no value is
     * checked here.
     */
    private int isLikeBtn;
    /**
     * Stays null until setMrocViewPkPostConfigVO is called, so readers must check it before
     * reaching into the nested fields.
     */
    private PkConfigDomain mrocViewPkPostConfigVO;
    /**
     * This is the only boxed number in the class, so it can be null; assigning
     * getPositiveNegativeState() to an int while it is null throws NullPointerException.
     */
    private Integer positiveNegativeState;
    private int squareViewNum;
    private int oppositionViewNum;
    /**
     * Stored as given and not tied to squareViewNum plus oppositionViewNum. With 30 and 20 on the
     * two sides, it still reads 0 unless it is explicitly set to 50.
     */
    private int totalNum;
    private int likeNum;

    public PkConfigDomain getMrocViewPkPostConfigVO() {
        return mrocViewPkPostConfigVO;
    }

    public void setMrocViewPkPostConfigVO(PkConfigDomain mrocViewPkPostConfigVO) {
        this.mrocViewPkPostConfigVO = mrocViewPkPostConfigVO;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isParticipateFlag() {
        return participateFlag;
    }

    public void setParticipateFlag(boolean participateFlag) {
        this.participateFlag = participateFlag;
    }

    /**
     * Returns the boxed value directly, including null, so any unboxing happens at the caller.
     */
    public Integer getPositiveNegativeState() {
        return positiveNegativeState;
    }

    public void setPositiveNegativeState(Integer positiveNegativeState) {
        this.positiveNegativeState = positiveNegativeState;
    }

    public int getSquareViewNum() {
        return squareViewNum;
    }

    public void setSquareViewNum(int squareViewNum) {
        this.squareViewNum = squareViewNum;
    }

    public int getOppositionViewNum() {
        return oppositionViewNum;
    }

    public void setOppositionViewNum(int oppositionViewNum) {
        this.oppositionViewNum = oppositionViewNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLikeBtn() {
        return isLikeBtn;
    }

    public void setIsLikeBtn(int isLikeBtn) {
        this.isLikeBtn = isLikeBtn;
    }

    /**
     * Static nested bean for the post's setup, so it can be built on its own without a
     * PkDetailDomain; it has only field accessors and no logic.
     */
    public static class PkConfigDomain {
        private int id;
        /**
         * Identifiers are mixed: id is an int, while postId and communityId are Strings, so
         * lookups by post or community must use the text value.
         */
        private String postId;
        private String title;
        private int type;
        private String content;
        private String url;
        private String squareView;
        private String oppositionView;
        private int result;
        /**
         * gold and prizePool are plain ints with no bounds, so negative or overflowing values are
         * stored unchanged.
         */
        private int gold;
        private int prizePool;
        private String communityId;
        /**
         * homeShow, isVisible and isTop are ints, not booleans, so they hold whatever numeric code
         * is set, and read as 0 when unset.
         */
        private int homeShow;
        private int participateWay;
        private int isVisible;
        private int goldGiveType;
        private int isTop;
        /**
         * Held as raw text, with no parsing or time zone handling here, so any comparison with the
         * current time is up to the reader.
         */
        private String endTime;
        private String imageUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSquareView() {
            return squareView;
        }

        public void setSquareView(String squareView) {
            this.squareView = squareView;
        }

        public String getOppositionView() {
            return oppositionView;
        }

        public void setOppositionView(String oppositionView) {
            this.oppositionView = oppositionView;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getPrizePool() {
            return prizePool;
        }

        public void setPrizePool(int prizePool) {
            this.prizePool = prizePool;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public int getHomeShow() {
            return homeShow;
        }

        public void setHomeShow(int homeShow) {
            this.homeShow = homeShow;
        }

        public int getParticipateWay() {
            return participateWay;
        }

        public void setParticipateWay(int participateWay) {
            this.participateWay = participateWay;
        }

        public int getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(int isVisible) {
            this.isVisible = isVisible;
        }

        public int getGoldGiveType() {
            return goldGiveType;
        }

        public void setGoldGiveType(int goldGiveType) {
            this.goldGiveType = goldGiveType;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}

/*
 * Describes the PK home section: a display name, an int type tag, an icon string and one PkDomain
 * record. That record holds a flag, title, post id, two view strings and a type.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

/**
 * Does not extend BaseHomeLikeData; it declares its own name, type and icon fields. Its dataType
 * is an int where the base class keeps a String, so it cannot be handled as that type.
 */
public class HomePk  {

    private String appShowName;
    private int dataType;
    private String iconUrl;
    private PkDomain data;

    public PkDomain getData() {
        return data;
    }

    public void setData(PkDomain data) {
        this.data = data;
    }

    public String getAppShowName() {
        return appShowName;
    }

    public void setAppShowName(String appShowName) {
        this.appShowName = appShowName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public static class PkDomain {

        private boolean showFlag;
        private String title;
        private String postId;

        /**
         * squareiew and oppositionView are two parallel strings; the getter and setter keep the
         * squareiew spelling, so a rename must touch all three.
         */
        private String squareiew;
        private String oppositionView;
        /**
         * Stays 0 when never set.
         */
        private int type;

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getSquareiew() {
            return squareiew;
        }

        public void setSquareiew(String squareiew) {
            this.squareiew = squareiew;
        }

        public String getOppositionView() {
            return oppositionView;
        }

        public void setOppositionView(String oppositionView) {
            this.oppositionView = oppositionView;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

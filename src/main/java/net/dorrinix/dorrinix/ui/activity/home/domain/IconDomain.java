/*
 * Describes one icon entry: display name, operation code, link, and an IconUrl record holding two
 * image strings, nor and sel.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class IconDomain {
    private String appShowName;
    /**
     * 操作code
     */
    private String operationCode;

    /**
     * An IconUrl object rather than the plain String iconUrl used by BaseHomeLikeData, so the two
     * types cannot share icon-handling code directly.
     */
    private IconUrl iconUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    private String linkUrl;

    public String getAppShowName() {
        return appShowName;
    }

    public void setAppShowName(String appShowName) {
        this.appShowName = appShowName;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public IconUrl getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(IconUrl iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Static nested holder for the nor and sel strings; either may be null if the source omits it.
     */
    public static class IconUrl {
        private String nor;
        private String sel;
        public String getNor() {
            return nor;
        }

        public void setNor(String nor) {
            this.nor = nor;
        }

        public String getSel() {
            return sel;
        }

        public void setSel(String sel) {
            this.sel = sel;
        }
    }
}

/*
 * Holds a message text, a QR code link and a boolean flag. The flag defaults to false, and its
 * accessors are isFlag and setFlag.
 */
package net.dorrinix.dorrinix.ui.domain;

public class GoldTipsDomain {
    private String messageInfo;
    private String qrcodeLink;
    private boolean isFlag;

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getQrcodeLink() {
        return qrcodeLink;
    }

    public void setQrcodeLink(String qrcodeLink) {
        this.qrcodeLink = qrcodeLink;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }
}

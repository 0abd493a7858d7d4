/*
 * Plain holder for one invite tab: an int type and a boolean flag.
 */
package net.dorrinix.dorrinix.ui.activity.invite;

public class InviteTabDomain {
    private int type;
    private boolean isShowFlag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowFlag() {
        return isShowFlag;
    }

    /**
     * Bean-style setter for the isShowFlag field; it sets the value that isShowFlag() returns.
     */
    public void setShowFlag(boolean isShowFlag) {
        this.isShowFlag = isShowFlag;
    }
}

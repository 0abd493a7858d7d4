/*
 * Holds two lines of tip text and a show flag.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class DataTaskTips {
    private String line1;
    private String line2;
    private boolean show;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Returns the same field as isShow. Both accessor names exist, so either one reads show.
     */
    public boolean getShow() {
        return show;
    }
}

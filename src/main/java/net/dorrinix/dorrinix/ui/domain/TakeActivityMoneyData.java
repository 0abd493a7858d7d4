/*
 * Carries one reward entry for display: an amount with its unit, a main text, a text shown above
 * it, and a received flag. All five are strings that stay null until set, and the amount is not
 * parsed into a number here.
 */
package net.dorrinix.dorrinix.ui.domain;

public class TakeActivityMoneyData {
    private String amount;
    private String unit;
    private String content;
    private String contentTop;
    /**
     * The received state is a string, not a boolean, so callers compare its text rather than test
     * it.
     */
    private String isReceived;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTop() {
        return contentTop;
    }

    public void setContentTop(String contentTop) {
        this.contentTop = contentTop;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }
}

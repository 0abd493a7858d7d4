/*
 * Holds one wallet record. Text and numbers are kept side by side: amountStr and statMsg are
 * display texts stored as given, while amount and stat hold the values, and nothing here keeps
 * each pair in step. Any stat other than 0 or 1 has no meaning set here.
 */
package net.dorrinix.dorrinix.ui.activity.home.my;

/**
 * One wallet record; stat 0 is passed, 1 under review.
 */
public class MoneyItem {
    private String title;
    private String date;
    private String channel;
    private String amountStr;
    private String statMsg;
    private double amount;
    private int stat;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public String getStatMsg() {
        return statMsg;
    }

    public void setStatMsg(String statMsg) {
        this.statMsg = statMsg;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}

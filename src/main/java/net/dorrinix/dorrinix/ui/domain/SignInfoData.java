/*
 * Holds one sign-in overview: the continuous and total day counts, a date text and a date
 * parameter, a head image, rule text, two int fields signToday and signTip, and the per-day
 * SignItem list. Besides its accessors it only offers toString.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class SignInfoData {
    private int contDay;
    private String date;
    private String dateParam;
    private String headImg;
    private String rule;
    /**
     * Kept as an int rather than a boolean, so whatever value is set passes through unchanged;
     * unset, it reads 0.
     */
    private int signToday;
    private int totalDay;
    private List<SignItem> signList;
    private int signTip;

    public int getContDay() {
        return contDay;
    }

    public void setContDay(int contDay) {
        this.contDay = contDay;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateParam() {
        return dateParam;
    }

    public void setDateParam(String dateParam) {
        this.dateParam = dateParam;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getSignToday() {
        return signToday;
    }

    public void setSignToday(int signToday) {
        this.signToday = signToday;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public List<SignItem> getSignList() {
        return signList;
    }

    public void setSignList(List<SignItem> signList) {
        this.signList = signList;
    }

    public int getSignTip() {
        return signTip;
    }

    public void setSignTip(int signTip) {
        this.signTip = signTip;
    }

    /**
     * Prints every field except signTip. signList is rendered through List.toString, which calls
     * SignItem.toString for each element. A null string field appears as the text null inside the
     * quotes, for example date='null'.
     */
    @Override
    public String toString() {
        return "SignInfoData{" +
                "contDay=" + contDay +
                ", date='" + date + '\'' +
                ", dateParam='" + dateParam + '\'' +
                ", headImg='" + headImg + '\'' +
                ", rule='" + rule + '\'' +
                ", signToday=" + signToday +
                ", totalDay=" + totalDay +
                ", signList=" + signList +
                '}';
    }
}

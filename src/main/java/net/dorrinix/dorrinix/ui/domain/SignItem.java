/*
 * Describes one entry in a sign-in list: the gold amount as text, the ints isSign, num, special
 * and flag, and a date string. There is no logic beyond the accessors and toString.
 */
package net.dorrinix.dorrinix.ui.domain;

public class SignItem {
    private String gold;
    private int isSign;
    private int num;
    private String signDate;
    private int special;

    private int flag;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Includes every field except flag, so two items differing only in flag print identically. A
     * null gold or signDate prints as 'null'.
     */
    @Override
    public String toString() {
        return "SignItem{" +
                "gold='" + gold + '\'' +
                ", isSign=" + isSign +
                ", num=" + num +
                ", signDate='" + signDate + '\'' +
                ", special=" + special +
                '}';
    }
}

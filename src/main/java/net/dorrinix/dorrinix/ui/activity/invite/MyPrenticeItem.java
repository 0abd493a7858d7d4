/*
 * Plain holder for one invited user's row: a nickname, a head image url, and amount and bonusFlag
 * as strings. It has no logic, and every field may be null until set.
 */
package net.dorrinix.dorrinix.ui.activity.invite;

public class MyPrenticeItem {
    private String nickName;
    private String headImgUrl;
    private String amount;
    private String bonusFlag;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBonusFlag() {
        return bonusFlag;
    }

    public void setBonusFlag(String bonusFlag) {
        this.bonusFlag = bonusFlag;
    }
}

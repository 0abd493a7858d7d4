/*
 * Describes one item of the gold list as ten strings with plain accessors: identity, display,
 * cost, flags and an expiry, none of them parsed or checked here. GoldGroup holds these items in
 * its selectList.
 */
package net.dorrinix.dorrinix.ui.domain;

public class GoldItem {
    /**
     * commodityId and commodityType are separate strings; nothing here ties one to the other.
     */
    private String commodityId;
    private String commodityType;
    private String name;
    private String picture;
    /**
     * gold and price are text, so "100" and "100.00" count as different values until parsed.
     */
    private String gold;
    private String price;
    /**
     * These two flags are strings rather than booleans, so callers must compare their text; when
     * unset they read null, not false.
     */
    private String isShowhandFlag;
    private String exchangeWord;
    /**
     * The expiry is kept as text and never parsed here.
     */
    private String expirationTime;
    private String isShowNewUserWord;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsShowhandFlag() {
        return isShowhandFlag;
    }

    public void setIsShowhandFlag(String isShowhandFlag) {
        this.isShowhandFlag = isShowhandFlag;
    }

    public String getExchangeWord() {
        return exchangeWord;
    }

    public void setExchangeWord(String exchangeWord) {
        this.exchangeWord = exchangeWord;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getIsShowNewUserWord() {
        return isShowNewUserWord;
    }

    public void setIsShowNewUserWord(String isShowNewUserWord) {
        this.isShowNewUserWord = isShowNewUserWord;
    }
}

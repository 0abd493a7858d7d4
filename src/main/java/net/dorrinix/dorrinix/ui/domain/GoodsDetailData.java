/*
 * Holds one commodity's detail: identity, name, cost, rule text, button text and state, a detail
 * picture, a picture list and share data. Every field goes through plain accessors with no checks,
 * so any of them may be null.
 */
package net.dorrinix.dorrinix.ui.domain;

import net.dorrinix.dorrinix.dialog.ShareDataDomain;
import java.util.List;

public class GoodsDetailData {
    private String commodityId;
    private String type;
    private String name;
    /**
     * gold and price are text, as in GoldItem; parse them before any arithmetic.
     */
    private String gold;
    private String price;
    private String rule;
    /**
     * btnDoc and btnStat are both strings; the shown code gives btnStat no fixed set of values.
     */
    private String btnDoc;
    private String btnStat;
    private String detailPicture;
    /**
     * The setter keeps the caller's list by reference, and the field reads null, not empty, until
     * set.
     */
    private List<String> picList;
    /**
     * A ShareDataDomain held by reference, null until set.
     */
    private ShareDataDomain shareData;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getBtnDoc() {
        return btnDoc;
    }

    public void setBtnDoc(String btnDoc) {
        this.btnDoc = btnDoc;
    }

    public String getBtnStat() {
        return btnStat;
    }

    public void setBtnStat(String btnStat) {
        this.btnStat = btnStat;
    }

    public String getDetailPicture() {
        return detailPicture;
    }

    public void setDetailPicture(String detailPicture) {
        this.detailPicture = detailPicture;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public ShareDataDomain getShareData() {
        return shareData;
    }

    public void setShareData(ShareDataDomain shareData) {
        this.shareData = shareData;
    }
}

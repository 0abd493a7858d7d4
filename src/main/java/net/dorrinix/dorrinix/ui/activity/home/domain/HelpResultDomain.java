/*
 * Carries a help-page result: a flag, an FAQ item list and a category list. Each is stored and
 * returned as given, without copying and without empty-list defaults.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class HelpResultDomain {
    /**
     * Defaults to false when never set, so an absent value reads the same as an explicit false.
     */
    private boolean joinWechatFlag;

    public boolean isJoinWechatFlag() {
        return joinWechatFlag;
    }

    public void setJoinWechatFlag(boolean joinWechatFlag) {
        this.joinWechatFlag = joinWechatFlag;
    }

    private List<HelpItemDomain> faqList;

    public List<HelpItemDomain> getFaqList() {
        return faqList;
    }

    public void setFaqList(List<HelpItemDomain> faqList) {
        this.faqList = faqList;
    }

    private List<HelpItemCategoryDomain> categoryList;

    public List<HelpItemCategoryDomain> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<HelpItemCategoryDomain> categoryList) {
        this.categoryList = categoryList;
    }
}

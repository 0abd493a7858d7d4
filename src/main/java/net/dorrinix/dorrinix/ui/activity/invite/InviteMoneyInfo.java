/*
 * Another invite payload. It holds a gold string, a list of InvicatorPageItem cards, the same two
 * MethodItemDomain lists as InviteMethodInfo, and rule lines as plain strings. It has no logic,
 * and fields stay null until set.
 */
package net.dorrinix.dorrinix.ui.activity.invite;

import net.dorrinix.dorrinix.ui.domain.InvicatorPageItem;
import java.util.List;

public class InviteMoneyInfo {
    private String gold;
    /**
     * Holds InvicatorPageItem entries, not url strings.
     */
    private List<InvicatorPageItem> inviteCardUrl;
    private List<InviteMethodInfo.MethodItemDomain> getGoldMethod;
    private List<InviteMethodInfo.MethodItemDomain> inviteUser;
    /**
     * One string per rule line, kept in list order.
     */
    private List<String> rule;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public List<InvicatorPageItem> getInviteCardUrl() {
        return inviteCardUrl;
    }

    public void setInviteCardUrl(List<InvicatorPageItem> inviteCardUrl) {
        this.inviteCardUrl = inviteCardUrl;
    }

    public List<InviteMethodInfo.MethodItemDomain> getGetGoldMethod() {
        return getGoldMethod;
    }

    public void setGetGoldMethod(List<InviteMethodInfo.MethodItemDomain> getGoldMethod) {
        this.getGoldMethod = getGoldMethod;
    }

    public List<InviteMethodInfo.MethodItemDomain> getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(List<InviteMethodInfo.MethodItemDomain> inviteUser) {
        this.inviteUser = inviteUser;
    }

    public List<String> getRule() {
        return rule;
    }

    public void setRule(List<String> rule) {
        this.rule = rule;
    }
}

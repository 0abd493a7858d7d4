package net.dorrinix.dorrinix.ui.activity.invite;

import net.dorrinix.dorrinix.ui.domain.InvicatorPageItem;
import java.util.List;

public class InviteMoneyInfo {
    private String gold;
    private List<InvicatorPageItem> inviteCardUrl;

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
}

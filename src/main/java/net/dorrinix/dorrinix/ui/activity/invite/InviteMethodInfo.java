/*
 * Holds invite data as one object: a gold value and three text fields as strings, plus two lists
 * of entries with an image url and a message. It has no logic, and every field may be null until
 * set.
 */
package net.dorrinix.dorrinix.ui.activity.invite;

import java.util.List;

public class InviteMethodInfo {
    private String gold;
    private String invitationIntroduction;
    private String invitationLinkInfo;
    private String shareSuccessRateInfo;
    private List<MethodItemDomain> getGoldMethod;
    private List<MethodItemDomain> inviteUser;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getInvitationIntroduction() {
        return invitationIntroduction;
    }

    public void setInvitationIntroduction(String invitationIntroduction) {
        this.invitationIntroduction = invitationIntroduction;
    }

    public String getInvitationLinkInfo() {
        return invitationLinkInfo;
    }

    public void setInvitationLinkInfo(String invitationLinkInfo) {
        this.invitationLinkInfo = invitationLinkInfo;
    }

    public String getShareSuccessRateInfo() {
        return shareSuccessRateInfo;
    }

    public void setShareSuccessRateInfo(String shareSuccessRateInfo) {
        this.shareSuccessRateInfo = shareSuccessRateInfo;
    }

    /**
     * Named getGetGoldMethod because the field itself already starts with get. A JavaBean property
     * lookup therefore sees a property called getGoldMethod.
     */
    public List<MethodItemDomain> getGetGoldMethod() {
        return getGoldMethod;
    }

    public void setGetGoldMethod(List<MethodItemDomain> getGoldMethod) {
        this.getGoldMethod = getGoldMethod;
    }

    public List<MethodItemDomain> getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(List<MethodItemDomain> inviteUser) {
        this.inviteUser = inviteUser;
    }


    /**
     * The same entry type fills both lists here and both matching lists in InviteMoneyInfo.
     */
    public static class MethodItemDomain {
        private String imageUrl;
        private String message;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

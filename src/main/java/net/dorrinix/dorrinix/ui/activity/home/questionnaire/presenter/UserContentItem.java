/*
 * Plain holder of a user name, a head image url and a line of text for one entry; it has no logic,
 * and any field may be null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter;

/**
 * A user who answered a survey lately, shown in the home tab's flipper.
 */
public class UserContentItem {
    private String userName;
    private String headImgUrl;
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

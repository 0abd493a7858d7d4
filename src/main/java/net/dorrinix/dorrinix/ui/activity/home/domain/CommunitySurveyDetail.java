/*
 * Adds one survey link string to the fields inherited from CommunityDetailHead, with a plain
 * getter and setter.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class CommunitySurveyDetail extends CommunityDetailHead {
    private String slsSurveyUrl;

    public String getSlsSurveyUrl() {
        return slsSurveyUrl;
    }

    public void setSlsSurveyUrl(String slsSurveyUrl) {
        this.slsSurveyUrl = slsSurveyUrl;
    }
}

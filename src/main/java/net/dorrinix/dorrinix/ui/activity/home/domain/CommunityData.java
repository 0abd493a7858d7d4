/*
 * Wraps one community entry with four detail slots (pk, discuss, survey and vote), plus an int
 * type and a share status. Nothing here checks which slots are filled, so callers must null-check
 * each one before use.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class CommunityData {
    private PkDetailDomain pk;

    public PkDetailDomain getPk() {
        return pk;
    }

    public void setPk(PkDetailDomain pk) {
        this.pk = pk;
    }

    private CommunityDiscussDetail discuss;

    public CommunityDiscussDetail getDiscuss() {
        return discuss;
    }

    public void setDiscuss(CommunityDiscussDetail discuss) {
        this.discuss = discuss;
    }

    public CommunitySurveyDetail getSurvey() {
        return survey;
    }

    public void setSurvey(CommunitySurveyDetail survey) {
        this.survey = survey;
    }

    private CommunitySurveyDetail survey;

    /**
     * A plain int that is 0 when never set; this class does not tie its value to which detail slot
     * holds data.
     */
    private int type;

    /**
     * 投票
     */
    private CommunityVoteDetail vote;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommunityVoteDetail getVote() {
        return vote;
    }

    public void setVote(CommunityVoteDetail vote) {
        this.vote = vote;
    }

    /**
     * 2 means the post may not be shared.
     */
    private int shareStatus;

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }
}

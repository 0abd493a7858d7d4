/*
 * Carries a text info field, one QuestionAnswerDomain for the question, and a list of
 * QuestionAnswerDomain replies. All fields stay null until set. The reply list is stored by
 * reference, so adding to it elsewhere changes what getReplyList returns.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class QuestionDataDomain {
    private String info;
    private QuestionAnswerDomain feedbackQuestionDto;
    private List<QuestionAnswerDomain>  replyList;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public QuestionAnswerDomain getFeedbackQuestionDto() {
        return feedbackQuestionDto;
    }

    public void setFeedbackQuestionDto(QuestionAnswerDomain feedbackQuestionDto) {
        this.feedbackQuestionDto = feedbackQuestionDto;
    }

    public List<QuestionAnswerDomain> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<QuestionAnswerDomain> replyList) {
        this.replyList = replyList;
    }
}

/*
 * A question's id with two separate lists of String maps; neither list is derived from the other,
 * and both stay null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;
import java.util.Map;

public class VoteChooseValue {
    private String questionId;
    private List<Map<String, String>> optionmap;
    private List<Map<String, String>> option;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<Map<String, String>> getOptionmap() {
        return optionmap;
    }

    public void setOptionmap(List<Map<String, String>> optionmap) {
        this.optionmap = optionmap;
    }

    public List<Map<String, String>> getOption() {
        return option;
    }

    public void setOption(List<Map<String, String>> option) {
        this.option = option;
    }
}

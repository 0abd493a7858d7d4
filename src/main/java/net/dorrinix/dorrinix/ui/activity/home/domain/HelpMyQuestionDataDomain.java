/*
 * Wraps one list of MyQuestionItem entries; the getter hands back the stored list itself, which is
 * null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class HelpMyQuestionDataDomain {
    private List<MyQuestionItem> list;

    public List<MyQuestionItem> getList() {
        return list;
    }

    public void setList(List<MyQuestionItem> list) {
        this.list = list;
    }
}

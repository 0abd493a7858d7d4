/*
 * Holds one help entry: an id, a title, an answer text and a list of image strings.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class HelpItemDomain {
    private String helpId;
    private String title;
    private String answer;
    private List<String> imageArry;

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if setImageArry was never
     * called. Both accessors use the name imageArry as it stands.
     */
    public List<String> getImageArry() {
        return imageArry;
    }

    public void setImageArry(List<String> imageArry) {
        this.imageArry = imageArry;
    }
}

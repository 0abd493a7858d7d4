/*
 * One entry of a question-and-answer exchange: a type, its content, a date and image data, all
 * kept as plain Strings.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class QuestionAnswerDomain {
    private String type;
    private String content;
    private String date;
    /**
     * Stored as a single String; no splitting into separate images happens in this class.
     */
    private String imageListBySplit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageListBySplit() {
        return imageListBySplit;
    }

    public void setImageListBySplit(String imageListBySplit) {
        this.imageListBySplit = imageListBySplit;
    }
}

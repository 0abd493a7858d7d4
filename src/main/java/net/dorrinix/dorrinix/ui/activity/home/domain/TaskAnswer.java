/*
 * Plain holder for one task answer, filled and read through setters and getters.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;


/**
 * One answer of a task: the question's id, title and type, and the values given.
 */
public class TaskAnswer {
    private String id;
    private String title;
    private String type;
    /**
     * Typed as Object so one field can take any kind of value; readers must check and cast it
     * themselves.
     */
    private Object answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getAnswer() {
        return answer;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }
}

package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One answer of a task: the question's id, title and type, and the values given.
 */
public class TaskAnswer {
    private String id;
    private String title;
    private String type;
    private ArrayList<HashMap<String, String>> answer;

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

    public ArrayList<HashMap<String, String>> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<HashMap<String, String>> answer) {
        this.answer = answer;
    }
}

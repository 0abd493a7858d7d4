/*
 * Event payload pairing a tab index, 0 by default, with its search text, which starts empty rather
 * than null.
 */
package net.dorrinix.kbt.main;

/**
 * The search text for the list tab at index.
 */
public class EventMain {
    private int index;
    private String content = "";

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

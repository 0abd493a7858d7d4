/*
 * Event payload that switches edit mode for a tab. The constructor sets only the flag, so index
 * stays 0, the all tab, until setIndex is called.
 */
package net.dorrinix.kbt.main;

/**
 * Turns the multi-select edit mode of one list tab on or off. index: 0 all, 1 to do, 2 in review,
 * 3 done.
 */
public class EventEdit {
    private boolean edit;
    private int index;

    public EventEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

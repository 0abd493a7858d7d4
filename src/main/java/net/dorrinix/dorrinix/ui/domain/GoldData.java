/*
 * Wraps one list of GoldGroup entries, null until set, and shared rather than copied.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class GoldData {

    private List<GoldGroup> list;

    public List<GoldGroup> getList() {
        return list;
    }

    public void setList(List<GoldGroup> list) {
        this.list = list;
    }
}

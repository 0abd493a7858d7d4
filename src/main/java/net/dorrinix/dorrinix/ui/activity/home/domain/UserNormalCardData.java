/*
 * A page of user cards: a count and the items.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class UserNormalCardData {
    private int count;
    private List<UserCardItem> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UserCardItem> getList() {
        return list;
    }

    public void setList(List<UserCardItem> list) {
        this.list = list;
    }

    /**
     * Null-safe size: a list never set gives 0. It counts the list's items and can differ from
     * count.
     */
    public int getSize() {
        return list == null ? 0 : list.size();
    }
}

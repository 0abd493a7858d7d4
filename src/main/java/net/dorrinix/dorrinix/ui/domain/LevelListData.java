/*
 * Pairs an int level, 0 when never set, with a list of LevelListItem entries that is null until
 * set and is shared rather than copied.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class LevelListData {

    private int level;
    private List<LevelListItem> levelList;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<LevelListItem> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelListItem> levelList) {
        this.levelList = levelList;
    }
}

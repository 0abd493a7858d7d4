/*
 * Holds one level's int number, its text levelStr, a growth string and its cards. level and
 * levelStr are set separately, so nothing keeps them in step, and cardList reads null until set.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class LevelListItem {
    private int level;
    private String levelStr;
    private String growth;
    private List<CardItem> cardList;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public List<CardItem> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardItem> cardList) {
        this.cardList = cardList;
    }
}

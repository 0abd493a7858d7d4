/*
 * Groups a title and a list of CardItem entries with an int flag. The flag defaults to 0 and the
 * list stays null until set, so readers must allow for both.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class UpdateLevelData {
    private int flag;
    private String title;
    private List<CardItem> cardList;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CardItem> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardItem> cardList) {
        this.cardList = cardList;
    }
}

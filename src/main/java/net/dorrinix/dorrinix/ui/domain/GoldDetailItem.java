/*
 * Holds one detail row's title, date and gold, all as strings. gold and date are text, so
 * arithmetic or date comparison must parse them first.
 */
package net.dorrinix.dorrinix.ui.domain;

public class GoldDetailItem {
    private String title;
    private String date;
    private String gold;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}

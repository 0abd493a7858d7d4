/*
 * Holds a lottery flag, false by default, an info string and a list of GiftDomain prizes. The list
 * reference is stored and returned exactly as given.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class NewUserPanInfo {
    private boolean lottery;
    private String info;
    private List<GiftDomain> prizeList;

    public List<GiftDomain> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<GiftDomain> prizeList) {
        this.prizeList = prizeList;
    }

    public boolean isLottery() {
        return lottery;
    }

    public void setLottery(boolean lottery) {
        this.lottery = lottery;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}

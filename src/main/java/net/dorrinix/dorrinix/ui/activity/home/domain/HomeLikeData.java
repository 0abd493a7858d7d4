/*
 * Extends BaseHomeLikeData with a list of GoldItem entries, which is stored and returned as given
 * without copying.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

import net.dorrinix.dorrinix.ui.domain.GoldItem;

public class HomeLikeData extends BaseHomeLikeData {
    private List<GoldItem> data;

    public List<GoldItem> getData() {
        return this.data;
    }

    public void setData(List<GoldItem> data) {
        this.data = data;
    }
}

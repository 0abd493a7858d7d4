/*
 * Extends the shared home-section fields with a list of CommunityListItem posts and one HomeMroc
 * record, both null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class HomeAreaData extends BaseHomeLikeData {

    private List<CommunityListItem> data;
    private HomeMroc indexMroc;

    public List<CommunityListItem> getData() {
        return data;
    }

    public void setData(List<CommunityListItem> data) {
        this.data = data;
    }

    public HomeMroc getIndexMroc() {
        return indexMroc;
    }

    public void setIndexMroc(HomeMroc indexMroc) {
        this.indexMroc = indexMroc;
    }
}

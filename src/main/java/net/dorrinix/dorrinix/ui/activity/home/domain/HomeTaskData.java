/*
 * Extends the shared home-section fields with a list of HomeTaskDomain entries, null until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class HomeTaskData extends  BaseHomeLikeData {



    private List<HomeTaskDomain> data ;


    public List<HomeTaskDomain> getData() {
        return data;
    }

    public void setData(List<HomeTaskDomain> data) {
        this.data = data;
    }

}

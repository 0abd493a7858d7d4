/*
 * Holds a shipment's company typename, logo and number, plus its list of LogisticsItemData
 * entries. Unlike those entries and LogisticsCompanyInfo, this class is not Parcelable, and the
 * list reads null until set.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class LogisticsData {
    private String typename;
    private String logo;
    private String number;
    private List<LogisticsItemData> list;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<LogisticsItemData> getList() {
        return list;
    }

    public void setList(List<LogisticsItemData> list) {
        this.list = list;
    }
}

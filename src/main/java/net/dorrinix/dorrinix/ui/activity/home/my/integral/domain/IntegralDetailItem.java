/*
 * One points record: the name of the points, the amount and the date, all kept as plain Strings
 * stored as given, so the amount is not parsed or summed here.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral.domain;

public class IntegralDetailItem {
    private String pointsName;
    private String points;
    private String date;

    public String getPointsName() {
        return pointsName;
    }

    public void setPointsName(String pointsName) {
        this.pointsName = pointsName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

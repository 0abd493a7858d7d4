/*
 * Describes the public welfare home section: display name, type tag and icon as strings, plus a
 * Detail record. Detail holds a title, tip, goal, three logos, two int counters and a percent
 * string. The section repeats the base fields rather than extending BaseHomeLikeData.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class HomePublicServiceData {

    /**
     * These four fields are public as well as wrapped by accessors, so code may change them
     * directly and bypass the setters; both routes write the same storage.
     */
    public String appShowName;
    public String dataType;
    public String iconUrl;
    public Detail data;

    public String getAppShowName() {
        return appShowName;
    }

    public void setAppShowName(String appShowName) {
        this.appShowName = appShowName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Detail getData() {
        return data;
    }

    public void setData(Detail data) {
        this.data = data;
    }

    public static class Detail {

        private String title;
        private String tip;
        private String goal;
        /**
         * logo1, logo2 and logo3 are separate fields rather than a list, so adding a fourth means
         * a new field plus a getter and setter.
         */
        private String logo1;
        private String logo2;
        private String logo3;
        private int completed;
        /**
         * Stored as an int, not a boolean; it reads 0 when never set.
         */
        private int isExist;
        /**
         * Held as text, so numeric use needs parsing first; Integer.parseInt on a value such as
         * "45%" would throw NumberFormatException.
         */
        private String percent;

        public String getLogo2() {
            return logo2;
        }

        public void setLogo2(String logo2) {
            this.logo2 = logo2;
        }

        public String getLogo1() {
            return logo1;
        }

        public void setLogo1(String logo1) {
            this.logo1 = logo1;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsExist() {
            return isExist;
        }

        public void setIsExist(int isExist) {
            this.isExist = isExist;
        }

        public String getLogo3() {
            return logo3;
        }

        public void setLogo3(String logo3) {
            this.logo3 = logo3;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getGoal() {
            return goal;
        }

        public void setGoal(String goal) {
            this.goal = goal;
        }
    }
}

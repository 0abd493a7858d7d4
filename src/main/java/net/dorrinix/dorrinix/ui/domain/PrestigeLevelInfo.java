/*
 * Holds a prestige summary. It has grade text and its description, why and notice texts, a last
 * string and a reputation level string. It also has an int reputation, a star count and a nested
 * Rights block, all plain and unchecked.
 */
package net.dorrinix.dorrinix.ui.domain;

public class PrestigeLevelInfo {
    private String grade;
    private String gradeDes;
    private String why;
    private String notice;
    private String last;
    /**
     * reputationLevel and reputation are set separately, so nothing keeps the text level in step
     * with the number.
     */
    private String reputationLevel;
    private int reputation;
    /**
     * reputation and star default to 0 when never set.
     */
    private int star;
    /**
     * Null until set, so code that chains getRights() into a Rights getter must handle null.
     */
    private Rights rights;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeDes() {
        return gradeDes;
    }

    public void setGradeDes(String gradeDes) {
        this.gradeDes = gradeDes;
    }

    public String getWhy() {
        return why;
    }

    public void setWhy(String why) {
        this.why = why;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getReputationLevel() {
        return reputationLevel;
    }

    public void setReputationLevel(String reputationLevel) {
        this.reputationLevel = reputationLevel;
    }

    public int getReputation() {
        return reputation;
    }

    public void setReputation(int reputation) {
        this.reputation = reputation;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public Rights getRights() {
        return rights;
    }

    public void setRights(Rights rights) {
        this.rights = rights;
    }


    /**
     * Static nested, so a Rights needs no PrestigeLevelInfo to exist and holds no reference to
     * one. Its four strings, wonderful, excellent, good and worse, are independent and null until
     * set.
     */
    public static class Rights {
        private String wonderful;
        private String excellent;
        private String good;
        private String worse;

        public String getWonderful() {
            return wonderful;
        }

        public void setWonderful(String wonderful) {
            this.wonderful = wonderful;
        }

        public String getExcellent() {
            return excellent;
        }

        public void setExcellent(String excellent) {
            this.excellent = excellent;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getWorse() {
            return worse;
        }

        public void setWorse(String worse) {
            this.worse = worse;
        }
    }
}

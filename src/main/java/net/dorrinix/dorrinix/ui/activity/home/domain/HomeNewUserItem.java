/*
 * Extends the shared home-section fields with one DataDomain record that holds a show flag and two
 * message strings.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class HomeNewUserItem extends  BaseHomeLikeData {

    private DataDomain data;

    public DataDomain getData() {
        return data;
    }

    public void setData(DataDomain data) {
        this.data = data;
    }

    /**
     * Static, so it can be built on its own without an enclosing HomeNewUserItem.
     */
    public static class DataDomain {
        /**
         * A missing showFlag stays false, the Java default for booleans.
         */
        private boolean showFlag;
        private String stepMsg;
        private String btnMsg;

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public String getStepMsg() {
            return stepMsg;
        }

        public void setStepMsg(String stepMsg) {
            this.stepMsg = stepMsg;
        }

        public String getBtnMsg() {
            return btnMsg;
        }

        public void setBtnMsg(String btnMsg) {
            this.btnMsg = btnMsg;
        }
    }
}

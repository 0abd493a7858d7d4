/*
 * Mutable holder pairing one ImUser with a list of ImItem records; both start null until their
 * setters run. ImUser carries an account id and a token, and ImItem carries one record whose
 * values, including counts and times, are all kept as strings. recorder() in ImItem is the only
 * member with logic; the rest are plain accessors.
 */
package com.netease.nim.demo.im;

import java.util.List;

public class ImDataDomain {

    private ImUser neteaseInfoVO;
    /**
     * Stored as given: the setter takes the caller's list reference, and the field stays null if
     * it is never set, so callers iterating it must check for null.
     */
    private List<ImItem> list;

    public List<ImItem> getList() {
        return list;
    }

    public ImUser getNeteaseInfoVO() {
        return neteaseInfoVO;
    }

    public void setList(List<ImItem> list) {
        this.list = list;
    }

    public void setNeteaseInfoVO(ImUser neteaseInfoVO) {
        this.neteaseInfoVO = neteaseInfoVO;
    }

    /**
     * Account id and token pair; nothing here checks either value for null or empty.
     */
    public static class ImUser {

        private String accId;
        private String token;

        public String getAccId() {
            return accId;
        }

        public String getToken() {
            return token;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Every field is a String, so numeric or time values such as membersTotal, startTime and
     * endTime must be parsed by the caller, and an unset field reads as null.
     */
    public static class ImItem {

        private String endTime;
        /**
         * Read through recorder(), which treats only the exact text "1" as on.
         */
        private String isScreenRecording;
        private String membersTotal;
        private String password;
        private String startTime;
        private String status;
        private String tid;
        private String symposiumId;
        private String symposiumName;
        private String statusCode;

        public String getEndTime() {
            return endTime;
        }

        public String getIsScreenRecording() {
            return isScreenRecording;
        }

        public String getMembersTotal() {
            return membersTotal;
        }

        public String getPassword() {
            return password;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getTid() {
            return tid;
        }

        public String getSymposiumId() {
            return symposiumId;
        }

        public String getSymposiumName() {
            return symposiumName;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsScreenRecording(String isScreenRecording) {
            this.isScreenRecording = isScreenRecording;
        }

        public void setMembersTotal(String membersTotal) {
            this.membersTotal = membersTotal;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setSymposiumId(String symposiumId) {
            this.symposiumId = symposiumId;
        }

        public void setSymposiumName(String symposiumName) {
            this.symposiumName = symposiumName;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }


        /**
         * True only when isScreenRecording equals "1"; null, "0", "true" and " 1" all give false.
         * Calling equals on the literal keeps a null field from throwing.
         */
        public boolean recorder() {
            return "1".equals(isScreenRecording);
        }
    }
}

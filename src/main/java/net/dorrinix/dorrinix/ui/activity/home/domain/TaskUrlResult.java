/*
 * Holds seven String fields describing a task URL result; hasValue looks only at status to decide
 * whether the object carries data.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class TaskUrlResult {
    private String taidu8Id;
    private String duocaiTaskId;
    private String ignore;
    private String terminalMark;
    private String status;
    private String key;
    private String data100ID;

    public String getTaidu8Id() {
        return taidu8Id;
    }

    public void setTaidu8Id(String taidu8Id) {
        this.taidu8Id = taidu8Id;
    }

    public String getDuocaiTaskId() {
        return duocaiTaskId;
    }

    public void setDuocaiTaskId(String duocaiTaskId) {
        this.duocaiTaskId = duocaiTaskId;
    }

    public String getIgnore() {
        return ignore;
    }

    public void setIgnore(String ignore) {
        this.ignore = ignore;
    }

    public String getTerminalMark() {
        return terminalMark;
    }

    public void setTerminalMark(String terminalMark) {
        this.terminalMark = terminalMark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData100ID() {
        return data100ID;
    }

    public void setData100ID(String data100ID) {
        this.data100ID = data100ID;
    }

    /**
     * Looks only at status. null or "" gives false, while any other text, even "0" or a single
     * space, gives true. The other six fields are ignored, so a result with a key but no status
     * still reports false.
     */
    public boolean hasValue() {
        if (status != null && status.length() > 0) {
            return true;
        } else {
            return false;
        }
    }
}

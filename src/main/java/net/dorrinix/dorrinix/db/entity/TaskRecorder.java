/*
 * Holds one audio recording attached to a task: its local path, upload file name and length, keyed
 * by unionid. timeStr turns the stored length into a minutes:seconds label for display.
 */
package net.dorrinix.dorrinix.db.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TaskRecorder extends BaseEntity {
    private String unionid;
    private String recorderPath;
    private String uploadFileName;
    /**
     * Length in milliseconds, as timeStr reads it.
     */
    private long length;

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    /**
     * length is read as milliseconds and formatted as minutes and seconds. Hours are dropped, so
     * 3,725,000 ms prints "02:05".
     */
    public String timeStr() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        // UTC keeps the millisecond count from being shifted by the device's zone offset; in a
        // zone such as UTC+5:30 the minutes would otherwise come out 30 too high.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(length));
    }


    public String getRecorderPath() {
        return recorderPath;
    }

    public void setRecorderPath(String recorderPath) {
        this.recorderPath = recorderPath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

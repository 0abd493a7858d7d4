/*
 * Describes one recorded file: its path, its content length as a long, and whether recording
 * completed. contentLength starts at 0 and complete at false until set.
 */
package net.dorrinix.dorrinix.ui.view;

public class RecordDomain {
    private String path;
    private long contentLength;
    private boolean complete;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}

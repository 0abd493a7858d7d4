/*
 * Pairs an audio file path with a boxed duration that, unlike a primitive, stays null until set.
 */
package net.dorrinix.dorrinix.utils;

public class AudioRecordDomain {
    private String path;
    private Long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}

/*
 * Carries an update's version, download url and description as strings.
 */
package net.dorrinix.dorrinix.update;

public class UpdateFileInfo {
    private String version;
    private String downloadUrl;
    private String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Shows the description as the object's text, and gives an empty string instead of "null"
        // when no description was set.
        return description == null ? "" : description;
    }
}

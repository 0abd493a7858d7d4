/*
 * Holds one image attached to a task: its local path, the file name used on upload, and whether it
 * came from the camera, keyed by unionid alongside the id from BaseEntity.
 */
package net.dorrinix.dorrinix.db.entity;

public class TaskImage extends BaseEntity {
    private String unionid;
    private String imagePath;
    private String uploadFileName;
    /**
     * Defaults to false, so an image built without calling setFromCamera counts as not taken with
     * the camera.
     */
    private boolean fromCamera = false;

    public boolean isFromCamera() {
        return fromCamera;
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        // Prints only id, unionid and imagePath; uploadFileName and fromCamera are left out.
        return "TaskImage{" +
                "id='" + getId() + "'" +
                "unionid='" + unionid + '\'' +
                ", imagePath='" + imagePath + '\'' +
                '}';
    }
}

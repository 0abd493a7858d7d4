/*
 * Room entity for the kbt_file_task_question table. It adds four file columns to the inherited
 * task and question fields. copyObject produces a separate instance carrying the same values.
 */
package net.dorrinix.base.cache.db.entity;

import androidx.room.Entity;

@Entity(tableName = "kbt_file_task_question")
public class KBTFileUploadTaskQuestionEntity extends  KBTBaseTaskQuestionEntity{
    /**
     * uniId is the value that the DAO's updateKbtFileUrlByUniId and delFileAnswer match, so it
     * identifies one file row.
     */
    private String uniId;
    private String remoteUrl;
    private String localPath;
    private String remoteName;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    /**
     * Builds a new entity and copies ten fields through the setters: the four own file fields,
     * plus createTime, pointId, questionId, repeatPointId, type and taskId from the base class.
     * Only this object's fields are replaced in the copy, so changing a field on one instance
     * leaves the other untouched.
     */
    public KBTFileUploadTaskQuestionEntity copyObject(){
        KBTFileUploadTaskQuestionEntity object =new KBTFileUploadTaskQuestionEntity();
        object.setLocalPath(this.localPath);
        object.setRemoteUrl(this.remoteUrl);
        object.setCreateTime(this.getCreateTime());
        object.setPointId(this.getPointId());
        object.setQuestionId(this.getQuestionId());
        object.setRepeatPointId(this.getRepeatPointId());
        object.setType(this.getType());
        object.setUniId(this.uniId);
        object.setTaskId(this.getTaskId());
        object.setRemoteName(this.getRemoteName());
        return object;
    }

}

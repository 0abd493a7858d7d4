/*
 * This base class has no @Entity of its own. Room takes its fields into each subclass's table, so
 * kbt_task_question and kbt_file_task_question both carry id, the three location ids, createTime,
 * type and questionId.
 */
package net.dorrinix.base.cache.db.entity;

import androidx.room.PrimaryKey;

/**
 * The columns shared by the cached answers of a KBT task: which task, point, repeat of the point
 * and question they belong to.
 */
public class KBTBaseTaskQuestionEntity {
    /**
     * An id of 0 on a new object counts as unset, so SQLite assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * In kbt_task_question, this column together with taskId, pointId and questionId forms the
     * unique key. A second answer to the same question therefore replaces the first.
     */
    private String repeatPointId;
    private String pointId;
    /**
     * Kept as free text; no format is enforced here.
     */
    private String createTime;
    private String taskId;
    private String type;
    private String questionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRepeatPointId() {
        return repeatPointId;
    }

    public void setRepeatPointId(String repeatPointId) {
        this.repeatPointId = repeatPointId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}

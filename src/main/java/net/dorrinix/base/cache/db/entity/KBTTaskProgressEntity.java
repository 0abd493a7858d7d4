/*
 * Holds one row per task, point and repeat, kept unique by the index on those three columns.
 * percent is stored as text, and answerList is turned into text by Converters. A write with the
 * same three ids replaces the earlier row.
 */
package net.dorrinix.base.cache.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.List;

import net.dorrinix.base.cache.db.conver.Converters;

/**
 * How far the answering of a KBT task point has got, kept until it is committed.
 */
@Entity(tableName = "kbt_task_progress")
@TypeConverters(Converters.class)
public class KBTTaskProgressEntity {
    /**
     * An id of 0 on a new object lets SQLite assign one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String taskId;
    private String pointId;
    private String repeatPointId;
    /**
     * Kept as a string, so its format is whatever the writer puts in.
     */
    private String percent;
    /**
     * Starts empty, so a new entity never returns null here unless the setter is given null.
     */
    private List<String> answerList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getRepeatPointId() {
        return repeatPointId;
    }

    public void setRepeatPointId(String repeatPointId) {
        this.repeatPointId = repeatPointId;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }
}

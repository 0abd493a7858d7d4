/*
 * Room access to cached task answers, kept in three tables: per-question answers
 * (kbt_task_question), answer progress (kbt_task_progress) and file answers
 * (kbt_file_task_question). Every insert uses REPLACE, so a new row whose key matches a stored row
 * overwrites it. Reads match one task, point and repeat point exactly. The bulk deletes take a
 * list of repeat point ids and clear them all in one statement; an empty list matches no rows.
 * File rows can also be reached one at a time by uniId, either to set their remoteUrl or to delete
 * them.
 */
package net.dorrinix.base.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskProgressEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity;

/**
 * Room generates the implementation at build time. No method here is suspend or returns an
 * observable type, so each call runs synchronously on the caller's thread.
 */
@Dao
public interface KBTAnswerDao {

    /**
     * With REPLACE, a stored row whose primary or unique key matches the entity's is deleted
     * before the new row is inserted. Saving the same answer twice therefore leaves one row
     * holding the later values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAnswer(KBTTaskQuestionEntity entity);

    /**
     * 更新任务答题进度
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateTaskProgress(KBTTaskProgressEntity entity);

    /**
     * 删除临时缓存进度
     */
    @Query("DELETE FROM kbt_task_progress WHERE taskId=:taskId AND pointId=:pointId AND repeatPointId IN(:repeatPointId)")
    void delTaskProgress(String taskId, String pointId, List<String> repeatPointId);

    /**
     * 获取任务答题进度缓存
     */
    @Query("SELECT * FROM kbt_task_progress WHERE taskId=:taskId")
    List<KBTTaskProgressEntity> getTaskCacheProgress(String taskId);

    /**
     * 获取任务答题缓存
     */
    @Query("SELECT * FROM kbt_task_question WHERE  taskId=:taskId AND pointId=:pointId AND repeatPointId=:repeatPointId")
    List<KBTTaskQuestionEntity> getTaskAnswer(String taskId, String pointId, String repeatPointId);

    /**
     * 删除任务答题缓存
     */
    @Query("DELETE FROM kbt_task_question WHERE taskId=:taskId AND pointId=:pointId AND repeatPointId IN(:repeatPointId)")
    void delTaskAnswer(String taskId, String pointId, List<String> repeatPointId);

    /**
     * 删除任务文件答题缓存
     */
    @Query("DELETE FROM kbt_file_task_question WHERE taskId=:taskId AND pointId=:pointId AND repeatPointId IN(:repeatPointId)")
    void delTaskFileAnswer(String taskId, String pointId, List<String> repeatPointId);

    /**
     * 保存大题文件结果
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveFileAnswer(List<KBTFileUploadTaskQuestionEntity> entity);

    /**
     * 更新文件的远程地址
     */
    @Query("UPDATE kbt_file_task_question SET remoteUrl=:remoteUrl WHERE uniId=:uniId")
    void updateKbtFileUrlByUniId(String remoteUrl, String uniId);

    /**
     * 获取任务文件答题缓存
     */
    @Query("SELECT * FROM kbt_file_task_question WHERE taskId=:taskId AND pointId=:pointId AND repeatPointId=:repeatPointId")
    List<KBTFileUploadTaskQuestionEntity> getFileTaskAnswer(String taskId, String pointId, String repeatPointId);

    /**
     * 删除任务文件缓存
     */
    @Query("DELETE FROM kbt_file_task_question WHERE uniId=:fileUniId")
    void delFileAnswer(String fileUniId);

    /**
     * 删除任务录音大题缓存
     */
    @Query("DELETE FROM kbt_file_task_question WHERE  taskId=:taskId AND pointId=:pointId AND repeatPointId=:repeatPointId AND type='0' ")
    void delAudioFile(String taskId, String pointId, String repeatPointId);
}

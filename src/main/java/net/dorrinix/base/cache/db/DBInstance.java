/*
 * Owns the Room database built from DBManager and exposes user and KBT answer operations over its
 * DAOs. init creates the database once, and every other method uses dbManager, so init must come
 * first. Reads and most writes run on the calling thread, which allowMainThreadQueries permits;
 * saveOrUpdateUser is the one write handed to a thread pool.
 */
package net.dorrinix.base.cache.db;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.room.Room;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.dorrinix.base.cache.AppCache;
import net.dorrinix.base.cache.db.dao.KBTAnswerDao;
import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity;
import net.dorrinix.base.cache.db.entity.UserInfoEntity;

import org.jetbrains.annotations.NotNull;

public class DBInstance implements IDBInstance {
  private static final DBInstance instance = new DBInstance();

  public static DBInstance getInstance() {
    return instance;
  }

  /**
   * Unbounded cached pool; only saveOrUpdateUser submits to it, so concurrent saves may interleave
   * their read-then-write steps.
   */
  ExecutorService executors = Executors.newCachedThreadPool();

  private DBManager dbManager;

  public void init(Application application) {
    // Repeated or concurrent init calls build the database only once, because of the null check
    // made under this lock.
    synchronized (AppCache.class) {
      if (dbManager == null) {
        dbManager = Room
            .databaseBuilder(application, DBManager.class, "dorrinix.db")
            .addMigrations(new Migration4to6(4, 6))
            .allowMainThreadQueries().build();
      }
    }
  }

  @Override
  public void saveOrUpdateUser(UserInfoEntity entity) {
    // A null token drops the whole save with only a log entry; an empty token is still saved.
    if (entity.getToken() == null) {
      Log.e("TAG", "用户token不能为空");
      return;
    }
    executors.execute(new Runnable() {
      @Override
      public void run() {
        // Inserts when no user row exists; otherwise merges through update and writes the existing
        // row back. Because this runs later on the pool, a read made right after saving may still
        // see the old row.
        UserInfoEntity user = getUserInfo();
        if (user == null) {
          dbManager.getUserDao().saveUser(entity);
        } else {
          user.update(entity);
          dbManager.getUserDao().updateUser(user);
        }
      }
    });


  }


  @Override
  public String getUseToken() {

    UserInfoEntity user = getUserInfo();

    if (user != null) {
      return user.getToken();
    } else {
      return "";
    }

  }


  /**
   * Clears progress, answers and file answers for the task and point plus the given repeat point
   * ids, in three separate DAO calls on the caller's thread.
   */
  public void clearKbtTaskCache(@NotNull String taskId, @NotNull String pointId,
      @NotNull List<String> repeatPointIds) {
    dbManager.getKbtAnswerDao().delTaskProgress(taskId, pointId, repeatPointIds);
    dbManager.getKbtAnswerDao().delTaskAnswer(taskId, pointId, repeatPointIds);
    dbManager.getKbtAnswerDao().delTaskFileAnswer(taskId, pointId, repeatPointIds);
  }


  @Nullable
  @Override
  public UserInfoEntity getUserInfo() {
    return dbManager.getUserDao().getUserInfo();
  }

  @Override
  public String getUserId() {
    UserInfoEntity info = getUserInfo();
    // With no stored user the result is "" rather than null.
    if (info == null) {
      return "";
    }
    return info.getUserId();
  }

  public void loginOut() {
    dbManager.getUserDao().removeUserToken();
  }


  /**
   * 保存KBT答案
   */
  public void saveKbtQuestion(KBTTaskQuestionEntity taskQuestionEntity) {
    dbManager.getKbtAnswerDao().saveAnswer(taskQuestionEntity);
  }


  public void updateKbtFileByUniId(String uniId, String remoteUrl) {
    dbManager.getKbtAnswerDao().updateKbtFileUrlByUniId(uniId, remoteUrl);
  }


  /**
   * 保存文件问题答案
   */
  public void saveKbtFileQuestion(List<KBTFileUploadTaskQuestionEntity> questionEntity) {
    dbManager.getKbtAnswerDao().saveFileAnswer(questionEntity);
  }

  public void delKbtFileQuestion(String questionUniId) {
    dbManager.getKbtAnswerDao().delFileAnswer(questionUniId);
  }


  public KBTAnswerDao getKbtDao() {
    return dbManager.getKbtAnswerDao();
  }
}

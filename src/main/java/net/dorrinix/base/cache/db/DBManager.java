/*
 * Room database declaration listing the user, KBT question, file-upload question and task progress
 * tables at schema version 6. Room generates the implementation, and the two abstract getters hand
 * out the DAOs. Changing an entity's columns requires raising the version and adding a matching
 * migration in DBInstance.init.
 */
package net.dorrinix.base.cache.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import net.dorrinix.base.cache.db.dao.KBTAnswerDao;
import net.dorrinix.base.cache.db.dao.UserDao;
import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskProgressEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity;
import net.dorrinix.base.cache.db.entity.UserInfoEntity;

@Database(entities = {
    UserInfoEntity.class,
    KBTTaskQuestionEntity.class,
    KBTFileUploadTaskQuestionEntity.class,
    KBTTaskProgressEntity.class
}, version = 6)
public abstract class DBManager extends RoomDatabase {
  public abstract UserDao getUserDao();


  public abstract KBTAnswerDao getKbtAnswerDao();

}

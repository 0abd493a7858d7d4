/*
 * Defines the version-6 schema as SQL strings, which Migration4to6 reuses, and wires Room's open
 * helper. On a new file it runs every create statement and records IDENTITY_HASH in
 * room_master_table. On every open it stores the database and starts the invalidation tracker over
 * TABLE_NAMES. Each DAO is built lazily, once, with double-checked locking on the database object.
 * clearAllTables empties every table in one transaction, then checkpoints the WAL and vacuums.
 */
package net.dorrinix.base.cache.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.dorrinix.base.cache.db.dao.KBTAnswerDao;
import net.dorrinix.base.cache.db.dao.KBTAnswerDao_Impl;
import net.dorrinix.base.cache.db.dao.UserDao;
import net.dorrinix.base.cache.db.dao.UserDao_Impl;

/**
 * The database that Room.databaseBuilder opens for DBManager (Room finds it by this name), in the
 * form Room's processor gives, beside the checked-in DAO implementations. The tables hold the
 * columns those DAOs read and write.
 */
@SuppressWarnings("unchecked")
public final class DBManager_Impl extends DBManager {
  /**
   * The user table. id is the autoincrement primary key, and every other column is nullable TEXT.
   */
  static final String USER_TABLE = "CREATE TABLE IF NOT EXISTS `user_info` (`userId` TEXT, `userName` TEXT, `token` TEXT, `headUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";

  /**
   * The KBT answer cache and its keys, which version 6 added.
   */
  static final String[] KBT_TABLES = {
      "CREATE TABLE IF NOT EXISTS `kbt_task_question` (`answer` TEXT, `repeatPointId` TEXT, `pointId` TEXT, `createTime` TEXT, `taskId` TEXT, `type` TEXT, `questionId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `kbt_file_task_question` (`remoteUrl` TEXT, `localPath` TEXT, `uniId` TEXT, `remoteName` TEXT, `repeatPointId` TEXT, `pointId` TEXT, `createTime` TEXT, `taskId` TEXT, `type` TEXT, `questionId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `kbt_task_progress` (`taskId` TEXT, `pointId` TEXT, `repeatPointId` TEXT, `percent` TEXT, `answerList` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
      // the keys the DAO's INSERT OR REPLACE writes replace on: one answer a question, one row a file, one progress a point
      "CREATE UNIQUE INDEX IF NOT EXISTS `index_kbt_task_question_key` ON `kbt_task_question` (`taskId`, `pointId`, `repeatPointId`, `questionId`)",
      "CREATE UNIQUE INDEX IF NOT EXISTS `index_kbt_file_task_question_uniId` ON `kbt_file_task_question` (`uniId`)",
      "CREATE UNIQUE INDEX IF NOT EXISTS `index_kbt_task_progress_key` ON `kbt_task_progress` (`taskId`, `pointId`, `repeatPointId`)"
  };

  /**
   * Drives dropping, clearing and invalidation together, so every table created above must be
   * listed here. A table left out would survive clearAllTables and dropAllTables.
   */
  private static final String[] TABLE_NAMES = {
      "user_info", "kbt_task_question", "kbt_file_task_question", "kbt_task_progress"
  };

  /**
   * Passed as both the identity hash and the legacy hash, and written into room_master_table when
   * the tables are created. RoomOpenHelper checks the stored value against it when it opens an
   * existing file.
   */
  private static final String IDENTITY_HASH = "dorrinix-db-6";

  private volatile UserDao _userDao;

  private volatile KBTAnswerDao _kBTAnswerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 is the schema version. Opening a file with a lower version makes Room run the
    // migrations configured in the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(USER_TABLE);
        for (String table : KBT_TABLES) {
          _db.execSQL(table);
        }
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps a single row holding the identity hash; INSERT OR REPLACE overwrites it instead of
        // adding a second.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only tables are dropped. SQLite removes each table's unique indexes along with it.
        for (String table : TABLE_NAMES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is kept before the tracker is initialised on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the builder decides which SQLite
    // implementation is used.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLE_NAMES);
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless main-thread queries were
    // allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes share one transaction. If any of them throws, setTransactionSuccessful is
      // never reached and every table keeps its rows.
      super.beginTransaction();
      for (String table : TABLE_NAMES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint happens even after a failed delete.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Double-checked locking. The volatile field makes the built DAO visible to other threads, and
    // the second check stops two threads from each building one.
    if (_userDao == null) {
      synchronized (this) {
        if (_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
      }
    }
    return _userDao;
  }

  @Override
  public KBTAnswerDao getKbtAnswerDao() {
    if (_kBTAnswerDao == null) {
      synchronized (this) {
        if (_kBTAnswerDao == null) {
          _kBTAnswerDao = new KBTAnswerDao_Impl(this);
        }
      }
    }
    return _kBTAnswerDao;
  }
}

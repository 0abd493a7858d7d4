/*
 * Runs the same KBT statements as a fresh install, so migrated and new files end up with the same
 * tables and indexes. IF NOT EXISTS makes a repeated run do nothing.
 */
package net.dorrinix.base.cache.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 4 held the user table only; version 6 adds the KBT answer cache, keeping the user.
 */
class Migration4to6 extends Migration {

  Migration4to6(int startVersion, int endVersion) {
    super(startVersion, endVersion);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    for (String table : DBManager_Impl.KBT_TABLES) {
      database.execSQL(table);
    }
  }
}

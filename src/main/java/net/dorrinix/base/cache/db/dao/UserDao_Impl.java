/*
 * Room's implementation of UserDao. The constructor prepares three reusable pieces: an insert
 * adapter, an update adapter and a shared statement that blanks the token. Each write method wraps
 * its statement in a transaction on the same RoomDatabase. getUserInfo runs a fresh pooled query
 * and maps at most one cursor row into a UserInfoEntity. Both adapters bind columns in the same
 * order: userId, userName, token, headUrl, then id.
 */
package net.dorrinix.base.cache.db.dao;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.dorrinix.base.cache.db.entity.UserInfoEntity;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserInfoEntity> __insertionAdapterOfUserInfoEntity;

  private final EntityDeletionOrUpdateAdapter<UserInfoEntity> __updateAdapterOfUserInfoEntity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUserToken;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfoEntity = new EntityInsertionAdapter<UserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a key conflict throw. nullif turns a bound id of 0 into NULL, so an
        // entity with id 0 is inserted with id NULL rather than 0.
        return "INSERT OR ABORT INTO `user_info` (`userId`,`userName`,`token`,`headUrl`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
        // Each nullable String column gets bindNull when its getter returns null, because
        // bindString needs a value.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadUrl());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__updateAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the updated row collides with another row on a unique key, the
        // other row is deleted. An entity whose id matches no row updates nothing.
        return "UPDATE OR REPLACE `user_info` SET `userId` = ?,`userName` = ?,`token` = ?,`headUrl` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadUrl());
        }
        stmt.bindLong(5, value.getId());
        // Parameter 6 is the WHERE key. Binding the same id to 5 and 6 leaves the row's key
        // unchanged.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfRemoveUserToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_info SET token=''";
        return _query;
      }
    };
  }

  @Override
  public void saveUser(UserInfoEntity userInfoEntity) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfoEntity.insert(userInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(UserInfoEntity userInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserInfoEntity.handle(userInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeUserToken() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is compiled once and handed out by acquire. The release in the finally
    // block returns it so the next call can reuse it, even when the update fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUserToken.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUserToken.release(_stmt);
    }
  }

  @Override
  @Nullable
  public UserInfoEntity getUserInfo() {
    final String _sql = "SELECT * FROM user_info WHERE token IS NOT NULL LIMIT 1";
    // The query has no bind arguments, hence the count of 0. The pooled query object is given back
    // by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before reading. getColumnIndexOrThrow fails fast if the
      // table lacks a column.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrl");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final UserInfoEntity _result;
      // LIMIT 1 yields at most one row. An empty table, or one where every token is NULL, gives
      // null. A token of '' still matches.
      if(_cursor.moveToFirst()) {
        _result = new UserInfoEntity();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result.setToken(_tmpToken);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _result.setHeadUrl(_tmpHeadUrl);
        final int _tmpId;
        // id is written with bindLong but read back as an int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads cached task answers in three SQLite tables through Room: plain question
 * answers, file-upload answers and per-task progress. Writes go through insert adapters that use
 * INSERT OR REPLACE, or through shared prepared statements. Each write runs in its own
 * transaction, which commits only if execution returns without throwing. Reads bind taskId,
 * pointId and repeatPointId into pooled queries and map each cursor row back into an entity by
 * column name. Answer lists pass through Converters as one string column in both directions. The
 * three list-based deletes build their IN clause at call time from the list size, so their SQL is
 * compiled on every call rather than shared.
 */
package net.dorrinix.base.cache.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.dorrinix.base.cache.db.conver.Converters;
import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskProgressEntity;
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity;

/**
 * Every public method first calls __db.assertNotSuspendingTransaction(), so these blocking calls
 * fail fast when made inside a suspending transaction.
 */
public final class KBTAnswerDao_Impl implements KBTAnswerDao {
  /**
   * Owning database: every adapter and shared statement below is bound to it, and every
   * transaction is opened on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KBTTaskQuestionEntity> __insertionAdapterOfKBTTaskQuestionEntity;

  private final EntityInsertionAdapter<KBTFileUploadTaskQuestionEntity> __insertionAdapterOfKBTFileUploadTaskQuestionEntity;

  private final EntityInsertionAdapter<KBTTaskProgressEntity> __insertionAdapterOfKBTTaskProgressEntity;

  /**
   * Shared statements are compiled on first acquire and then reused. Each holder must release
   * after use, which the methods below do in finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelFileAnswer;

  private final SharedSQLiteStatement __preparedStmtOfDelAudioFile;

  private final SharedSQLiteStatement __preparedStmtOfUpdateKbtFileUrlByUniId;

  /**
   * One instance serves both directions: lists written with fromArrayList are read back with
   * fromString.
   */
  private final Converters __converters = new Converters();

  public KBTAnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKBTTaskQuestionEntity = new EntityInsertionAdapter<KBTTaskQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind(): answer is 1 and id is 8.
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 never writes
        // key 0. With OR REPLACE, a row that collides on a unique key replaces the old row instead
        // of failing.
        return "INSERT OR REPLACE INTO `kbt_task_question` (`answer`,`repeatPointId`,`pointId`,`createTime`,`taskId`,`type`,`questionId`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KBTTaskQuestionEntity value) {
        // The answer list is stored as one string column. When the converter yields null, the
        // column is bound as NULL.
        final String _tmp = __converters.fromArrayList(value.getAnswer());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Each nullable string binds NULL when its getter returns null, so every value keeps the
        // fixed index of its column.
        if (value.getRepeatPointId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRepeatPointId());
        }
        if (value.getPointId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPointId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTaskId());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuestionId());
        }
        // Bound as a long even when it is 0; the SQL's nullif turns 0 into NULL.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__insertionAdapterOfKBTFileUploadTaskQuestionEntity = new EntityInsertionAdapter<KBTFileUploadTaskQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns: remoteUrl is index 1 and id is index 11. id again passes through nullif,
        // so 0 means no key is given.
        return "INSERT OR REPLACE INTO `kbt_file_task_question` (`remoteUrl`,`localPath`,`uniId`,`remoteName`,`repeatPointId`,`pointId`,`createTime`,`taskId`,`type`,`questionId`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KBTFileUploadTaskQuestionEntity value) {
        // The indexes follow the column list in createQuery exactly. Reordering either side
        // without the other would store values in the wrong columns.
        if (value.getRemoteUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRemoteUrl());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalPath());
        }
        if (value.getUniId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUniId());
        }
        if (value.getRemoteName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemoteName());
        }
        if (value.getRepeatPointId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRepeatPointId());
        }
        if (value.getPointId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPointId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateTime());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaskId());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getQuestionId());
        }
        stmt.bindLong(11, value.getId());
      }
    };
    this.__insertionAdapterOfKBTTaskProgressEntity = new EntityInsertionAdapter<KBTTaskProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // Same replace-and-nullif pattern. answerList at index 5 holds the converted list and id
        // sits at index 6.
        return "INSERT OR REPLACE INTO `kbt_task_progress` (`taskId`,`pointId`,`repeatPointId`,`percent`,`answerList`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KBTTaskProgressEntity value) {
        if (value.getTaskId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTaskId());
        }
        if (value.getPointId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPointId());
        }
        if (value.getRepeatPointId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRepeatPointId());
        }
        if (value.getPercent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPercent());
        }
        // The list becomes one string through the same converter used for the question answers.
        final String _tmp = __converters.fromArrayList(value.getAnswerList());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDelFileAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every file answer row with this uniId. A null uniId binds NULL, and uniId=NULL
        // matches no row.
        final String _query = "DELETE FROM kbt_file_task_question WHERE uniId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelAudioFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose type is the literal string '0' are removed. Other types under the same
        // task, point and repeat point stay.
        final String _query = "DELETE FROM kbt_file_task_question WHERE  taskId=? AND pointId=? AND repeatPointId=? AND type='0' ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateKbtFileUrlByUniId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // remoteUrl is the first placeholder and uniId the second, which is why
        // updateKbtFileUrlByUniId binds its second argument first.
        final String _query = "UPDATE kbt_file_task_question SET remoteUrl=? WHERE uniId=?";
        return _query;
      }
    };
  }

  @Override
  public void saveAnswer(final KBTTaskQuestionEntity entity) {
    // The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKBTTaskQuestionEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFileAnswer(final List<KBTFileUploadTaskQuestionEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure partway rolls back the rows
      // already written in this call. An empty list commits nothing.
      __insertionAdapterOfKBTFileUploadTaskQuestionEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTaskProgress(final KBTTaskProgressEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Progress is upserted, not updated in place: with OR REPLACE, a row that clashes on a
      // unique key is deleted and the new one inserted.
      __insertionAdapterOfKBTTaskProgressEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delFileAnswer(final String fileUniId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It is released in finally so the next
    // caller can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelFileAnswer.acquire();
    int _argIndex = 1;
    if (fileUniId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileUniId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelFileAnswer.release(_stmt);
    }
  }

  @Override
  public void delAudioFile(final String taskId, final String pointId, final String repeatPointId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAudioFile.acquire();
    int _argIndex = 1;
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (pointId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pointId);
    }
    _argIndex = 3;
    // Null arguments bind NULL. Since NULL never equals anything in SQL, a null in any of the
    // three leaves the table unchanged.
    if (repeatPointId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, repeatPointId);
    }
    // Arguments are bound before the transaction begins; only execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAudioFile.release(_stmt);
    }
  }

  @Override
  public void updateKbtFileUrlByUniId(final String uniId, final String remoteUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKbtFileUrlByUniId.acquire();
    int _argIndex = 1;
    // Binding follows SQL order, not parameter order: remoteUrl goes to index 1 and uniId to index
    // 2. A null remoteUrl clears the stored URL, while a null uniId updates no row.
    if (remoteUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remoteUrl);
    }
    _argIndex = 2;
    if (uniId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniId);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is dropped, so a caller cannot tell whether any row had this uniId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateKbtFileUrlByUniId.release(_stmt);
    }
  }

  @Override
  public List<KBTTaskQuestionEntity> getTaskAnswer(final String taskId, final String pointId,
      final String repeatPointId) {
    // Exact match on all three keys. A null key binds NULL and yields an empty list, because
    // NULL=NULL is not true in SQL.
    final String _sql = "SELECT * FROM kbt_task_question WHERE  taskId=? AND pointId=? AND repeatPointId=?";
    // Pooled query sized for three arguments. It goes back to the pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (pointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pointId);
    }
    _argIndex = 3;
    if (repeatPointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, repeatPointId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * leaves column order to the table, so each index is looked up by name once, before
      // the loop. A missing column throws here.
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfRepeatPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatPointId");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity comes from the row count, so the list does not grow while filling. No rows gives
      // an empty list, never null.
      final List<KBTTaskQuestionEntity> _result = new ArrayList<KBTTaskQuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KBTTaskQuestionEntity _item;
        _item = new KBTTaskQuestionEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAnswer);
        final List<String> _tmpAnswer;
        // Reverses the fromArrayList call made when saving, turning the stored string back into
        // the answer list.
        _tmpAnswer = __converters.fromString(_tmp);
        _item.setAnswer(_tmpAnswer);
        final String _tmpRepeatPointId;
        _tmpRepeatPointId = _cursor.getString(_cursorIndexOfRepeatPointId);
        _item.setRepeatPointId(_tmpRepeatPointId);
        final String _tmpPointId;
        _tmpPointId = _cursor.getString(_cursorIndexOfPointId);
        _item.setPointId(_tmpPointId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _item.setQuestionId(_tmpQuestionId);
        final int _tmpId;
        // id is read as an int, although the binder writes it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KBTFileUploadTaskQuestionEntity> getFileTaskAnswer(final String taskId,
      final String pointId, final String repeatPointId) {
    // Same three-key match as getTaskAnswer but on the file table. It returns rows of every type,
    // including the type '0' rows that delAudioFile removes.
    final String _sql = "SELECT * FROM kbt_file_task_question WHERE taskId=? AND pointId=? AND repeatPointId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (pointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pointId);
    }
    _argIndex = 3;
    if (repeatPointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, repeatPointId);
    }
    __db.assertNotSuspendingTransaction();
    // Rows are mapped the same way as in getTaskAnswer, with four extra file columns and no
    // converter step.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteUrl");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfUniId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniId");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
      final int _cursorIndexOfRepeatPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatPointId");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<KBTFileUploadTaskQuestionEntity> _result = new ArrayList<KBTFileUploadTaskQuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KBTFileUploadTaskQuestionEntity _item;
        _item = new KBTFileUploadTaskQuestionEntity();
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        _item.setRemoteUrl(_tmpRemoteUrl);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _item.setLocalPath(_tmpLocalPath);
        final String _tmpUniId;
        _tmpUniId = _cursor.getString(_cursorIndexOfUniId);
        _item.setUniId(_tmpUniId);
        final String _tmpRemoteName;
        _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
        _item.setRemoteName(_tmpRemoteName);
        final String _tmpRepeatPointId;
        _tmpRepeatPointId = _cursor.getString(_cursorIndexOfRepeatPointId);
        _item.setRepeatPointId(_tmpRepeatPointId);
        final String _tmpPointId;
        _tmpPointId = _cursor.getString(_cursorIndexOfPointId);
        _item.setPointId(_tmpPointId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _item.setQuestionId(_tmpQuestionId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KBTTaskProgressEntity> getTaskCacheProgress(final String taskId) {
    // Returns all progress rows of one task across every point and repeat point. A null taskId
    // returns an empty list.
    final String _sql = "SELECT * FROM kbt_task_progress WHERE taskId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfRepeatPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatPointId");
      final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final int _cursorIndexOfAnswerList = CursorUtil.getColumnIndexOrThrow(_cursor, "answerList");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<KBTTaskProgressEntity> _result = new ArrayList<KBTTaskProgressEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KBTTaskProgressEntity _item;
        _item = new KBTTaskProgressEntity();
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        final String _tmpPointId;
        _tmpPointId = _cursor.getString(_cursorIndexOfPointId);
        _item.setPointId(_tmpPointId);
        final String _tmpRepeatPointId;
        _tmpRepeatPointId = _cursor.getString(_cursorIndexOfRepeatPointId);
        _item.setRepeatPointId(_tmpRepeatPointId);
        final String _tmpPercent;
        _tmpPercent = _cursor.getString(_cursorIndexOfPercent);
        _item.setPercent(_tmpPercent);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAnswerList);
        final List<String> _tmpAnswerList;
        // The stored string becomes a list again through the same converter used when the row was
        // written.
        _tmpAnswerList = __converters.fromString(_tmp);
        _item.setAnswerList(_tmpAnswerList);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delTaskProgress(final String taskId, final String pointId,
      final List<String> repeatPointId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call because the IN list length varies. For repeatPointId of ["a","b"],
    // the text ends with IN(?,?) and the items bind at indexes 3 and 4, after taskId and pointId.
    _stringBuilder.append("DELETE FROM kbt_task_progress WHERE taskId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND pointId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND repeatPointId IN(");
    // A null list throws here, before any statement is compiled. An empty list gives IN(), which
    // SQLite treats as matching nothing, so no row is deleted.
    final int _inputSize = repeatPointId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than taken from a shared statement, since the placeholder
    // count changes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (pointId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pointId);
    }
    // The index starts at 3 because 1 and 2 hold taskId and pointId. It advances once per list
    // item, matching the number of placeholders appended above.
    _argIndex = 3;
    for (String _item : repeatPointId) {
      // A null item binds NULL, which never matches inside IN, so it removes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in a transaction, so it either applies fully or rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delTaskAnswer(final String taskId, final String pointId,
      final List<String> repeatPointId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same IN-list build and index layout as delTaskProgress, applied to the plain answer table.
    _stringBuilder.append("DELETE FROM kbt_task_question WHERE taskId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND pointId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND repeatPointId IN(");
    final int _inputSize = repeatPointId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (pointId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pointId);
    }
    _argIndex = 3;
    for (String _item : repeatPointId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delTaskFileAnswer(final String taskId, final String pointId,
      final List<String> repeatPointId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // File answer rows for the listed repeat points are removed whatever their type, unlike
    // delAudioFile, which only takes type '0'.
    _stringBuilder.append("DELETE FROM kbt_file_task_question WHERE taskId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND pointId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND repeatPointId IN(");
    final int _inputSize = repeatPointId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (pointId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pointId);
    }
    _argIndex = 3;
    for (String _item : repeatPointId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

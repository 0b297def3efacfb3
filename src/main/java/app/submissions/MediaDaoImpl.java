/*
 * Implements MediaDao over one RoomDatabase, mapping Media objects to rows of the Media table and
 * back. The constructor builds reusable adapters and shared statements. insert runs the insertion
 * adapter inside a transaction, deleteBySubmission runs a pooled DELETE, and findBySubmission runs
 * a pooled SELECT and copies every row into a new Media. Writes bind each null string field as SQL
 * NULL, and submitDate passes through DateConverter as a string column in both directions.
 */
package app.submissions;

import android.database.Cursor;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import ib.DateConverter;

import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class MediaDaoImpl extends MediaDao {
  /**
   * Database that every adapter and statement is bound to and that owns the transactions the
   * methods open.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Media with INSERT OR REPLACE; used by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMedia;

  /**
   * Deletes the row whose id equals the given Media's id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMedia;

  /**
   * Rewrites all eight columns of the row whose id matches the Media's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMedia;

  /**
   * Compiled DELETE shared between calls to deleteBySubmission; acquire and release hand it out
   * and take it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySubmission;

  /**
   * Shared DELETE that matches rows by uid with LIKE.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedia = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so such a row is not stored with key 0. OR
        // REPLACE makes a clash with an existing key or unique column delete the old row and write
        // this one.
        return "INSERT OR REPLACE INTO `Media` (`id`,`uid`,`submission`,`filename`,`caption`,`media_type`,`submit_date`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        // Casts the untyped value from the adapter; anything but a Media throws
        // ClassCastException.
        bind(stmt, (Media) value);
      }

      protected void bind(SupportSQLiteStatement stmt, Media value) {
        // Placeholders are numbered from 1 in the column order of the INSERT: id 1, uid 2,
        // submission 3, filename 4, caption 5, media_type 6, submit_date 7, url 8.
        stmt.bindLong(1, value.id);
        // A null string must go through bindNull, because Android's bindString rejects null with
        // IllegalArgumentException.
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.submission == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.submission);
        }
        if (value.filename == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filename);
        }
        if (value.caption == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.caption);
        }
        if (value.mediaType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mediaType);
        }
        // The date is stored in whatever string form DateConverter returns, and as NULL when it
        // returns null.
        final String _tmp = DateConverter.fromDate(value.submitDate);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.url);
        }
      }
    };
    this.__deletionAdapterOfMedia = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // Only the id selects the row, so the other fields of the passed Media do not change what
        // is removed.
        return "DELETE FROM `Media` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (Media) value);
      }

      protected void bind(SupportSQLiteStatement stmt, Media value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMedia = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT stops this statement with an error on a constraint conflict instead of
        // replacing rows.
        return "UPDATE OR ABORT `Media` SET `id` = ?,`uid` = ?,`submission` = ?,`filename` = ?,`caption` = ?,`media_type` = ?,`submit_date` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (Media) value);
      }

      protected void bind(SupportSQLiteStatement stmt, Media value) {
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.submission == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.submission);
        }
        if (value.filename == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filename);
        }
        if (value.caption == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.caption);
        }
        if (value.mediaType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mediaType);
        }
        final String _tmp = DateConverter.fromDate(value.submitDate);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.url);
        }
        // The WHERE id gets the same value as slot 1, so the row keeps its key; an id with no row
        // updates nothing.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteBySubmission = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE compares ASCII letters without regard to case and reads % and _ in the bound value
        // as wildcards; a NULL argument matches no row.
        final String _query = "DELETE FROM media WHERE submission LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching rules, applied to the uid column.
        final String _query = "DELETE FROM media WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  public static List getRequiredConverters() {
    // No type converters are reported; DateConverter is called directly in the bind and read code.
    return Collections.emptyList();
  }

  @Override
  public void insert(final Media media) {
    // Throws if called inside a suspending Room transaction, before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMedia.insert(media);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on success and on failure, committing only when marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySubmission(final String submissionUid) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement, which must be handed back by release in the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySubmission.acquire();
    int _argIndex = 1;
    // A null uid is bound as NULL, and LIKE NULL is never true, so the call then deletes nothing.
    if (submissionUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, submissionUid);
    }
    // The outer try makes sure the statement is released even if beginTransaction or the delete
    // throws.
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is dropped, so callers cannot tell how many Media rows went.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteBySubmission.release(_stmt);
    }
  }

  @Override
  public List<Media> findBySubmission(final String submissionUid) {
    // The same LIKE rules apply, so an argument "abc" also matches a submission stored as "ABC".
    final String _sql = "SELECT * FROM media WHERE submission LIKE ?";
    // Pooled query object sized for one argument; it is released in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (submissionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, submissionUid);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSubmission = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submission");
      final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfCaption = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfMediaType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfSubmitDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submit_date");
      final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // Presized to the row count; no match yields an empty list, never null.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        // id is read with getInt, although writes bind it with bindLong.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfSubmission)) {
          _item.submission = null;
        } else {
          _item.submission = _cursor.getString(_cursorIndexOfSubmission);
        }
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _item.filename = null;
        } else {
          _item.filename = _cursor.getString(_cursorIndexOfFilename);
        }
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _item.caption = null;
        } else {
          _item.caption = _cursor.getString(_cursorIndexOfCaption);
        }
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _item.mediaType = null;
        } else {
          _item.mediaType = _cursor.getString(_cursorIndexOfMediaType);
        }
        // A NULL submit_date hands null to DateConverter.toDate.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        _item.submitDate = DateConverter.toDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

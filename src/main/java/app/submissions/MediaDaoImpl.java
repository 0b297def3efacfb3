package app.submissions;

import android.database.Cursor;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k2.h_2;
import k2.i_2;
import k2.q_2;
import k2.t_2;
import k2.w_2;

import o2.k_2;

import ib.DateConverter;

import m2.b_2;

/**
 * Hand-written mapping between Media objects and the Media table; every bind index must match its
 * SQL placeholder order.
 */
@SuppressWarnings("unchecked")
public final class MediaDaoImpl extends MediaDao {
  private final q_2 __db;

  private final i_2 __insertionAdapterOfMedia;

  private final h_2 __deletionAdapterOfMedia;

  private final h_2 __updateAdapterOfMedia;

  private final w_2 __preparedStmtOfDeleteBySubmission;

  private final w_2 __preparedStmtOfDeleteByUid;

  public MediaDaoImpl(q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedia = new i_2(__db) {
      @Override
      protected String e() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns a new row id; OR REPLACE
        // overwrites a row whose key clashes.
        return "INSERT OR REPLACE INTO `Media` (`id`,`uid`,`submission`,`filename`,`caption`,`media_type`,`submit_date`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(k_2 stmt, Object value) {
        bind(stmt, (Media) value);
      }

      protected void bind(k_2 stmt, Media value) {
        // An id of 0 means "not saved yet", see nullif in the SQL.
        stmt.p0(1, value.id);
        if (value.uid == null) {
          stmt.Q(2);
        } else {
          stmt.F(2, value.uid);
        }
        if (value.submission == null) {
          stmt.Q(3);
        } else {
          stmt.F(3, value.submission);
        }
        if (value.filename == null) {
          stmt.Q(4);
        } else {
          stmt.F(4, value.filename);
        }
        if (value.caption == null) {
          stmt.Q(5);
        } else {
          stmt.F(5, value.caption);
        }
        if (value.mediaType == null) {
          stmt.Q(6);
        } else {
          stmt.F(6, value.mediaType);
        }
        // The date is stored as the converter's string form; a null result becomes SQL NULL.
        final String _tmp = DateConverter.fromDate(value.submitDate);
        if (_tmp == null) {
          stmt.Q(7);
        } else {
          stmt.F(7, _tmp);
        }
        if (value.url == null) {
          stmt.Q(8);
        } else {
          stmt.F(8, value.url);
        }
      }
    };
    this.__deletionAdapterOfMedia = new h_2(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `Media` WHERE `id` = ?";
      }

      @Override
      protected void i(k_2 stmt, Object value) {
        bind(stmt, (Media) value);
      }

      protected void bind(k_2 stmt, Media value) {
        stmt.p0(1, value.id);
      }
    };
    this.__updateAdapterOfMedia = new h_2(__db) {
      @Override
      protected String e() {
        // Binds all eight columns and then the id again as parameter 9 for the WHERE clause; OR
        // ABORT rolls back the statement on a constraint clash.
        return "UPDATE OR ABORT `Media` SET `id` = ?,`uid` = ?,`submission` = ?,`filename` = ?,`caption` = ?,`media_type` = ?,`submit_date` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      protected void i(k_2 stmt, Object value) {
        bind(stmt, (Media) value);
      }

      protected void bind(k_2 stmt, Media value) {
        stmt.p0(1, value.id);
        if (value.uid == null) {
          stmt.Q(2);
        } else {
          stmt.F(2, value.uid);
        }
        if (value.submission == null) {
          stmt.Q(3);
        } else {
          stmt.F(3, value.submission);
        }
        if (value.filename == null) {
          stmt.Q(4);
        } else {
          stmt.F(4, value.filename);
        }
        if (value.caption == null) {
          stmt.Q(5);
        } else {
          stmt.F(5, value.caption);
        }
        if (value.mediaType == null) {
          stmt.Q(6);
        } else {
          stmt.F(6, value.mediaType);
        }
        final String _tmp = DateConverter.fromDate(value.submitDate);
        if (_tmp == null) {
          stmt.Q(7);
        } else {
          stmt.F(7, _tmp);
        }
        if (value.url == null) {
          stmt.Q(8);
        } else {
          stmt.F(8, value.url);
        }
        stmt.p0(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteBySubmission = new w_2(__db) {
      @Override
      public String e() {
        // LIKE rather than '=', so the argument is treated as a pattern.
        final String _query = "DELETE FROM media WHERE submission LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new w_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM media WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Media media) {
    // The d() call runs first, before the transaction opens.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfMedia.j(media);
      // Marks the transaction successful; if the insert throws, i() ends it without committing.
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteBySubmission(final String submissionUid) {
    __db.d();
    // The compiled statement is borrowed and must go back through h() in the finally, even on
    // failure.
    final k_2 _stmt = __preparedStmtOfDeleteBySubmission.b();
    int _argIndex = 1;
    // A null uid binds SQL NULL, and LIKE NULL matches no rows, so nothing is deleted.
    if (submissionUid == null) {
      _stmt.Q(_argIndex);
    } else {
      _stmt.F(_argIndex, submissionUid);
    }
    try {
      __db.e();
      try {
        _stmt.L();
        __db.z();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeleteBySubmission.h(_stmt);
    }
  }

  @Override
  public List<Media> findBySubmission(final String submissionUid) {
    final String _sql = "SELECT * FROM media WHERE submission LIKE ?";
    final t_2 _statement = t_2.c(_sql, 1);
    int _argIndex = 1;
    // A null argument matches nothing, giving an empty list.
    if (submissionUid == null) {
      _statement.Q(_argIndex);
    } else {
      _statement.F(_argIndex, submissionUid);
    }
    __db.d();
    // Columns are looked up by name, so the column order of SELECT * does not matter.
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = m2.a_2.e(_cursor, "id");
      final int _cursorIndexOfUid = m2.a_2.e(_cursor, "uid");
      final int _cursorIndexOfSubmission = m2.a_2.e(_cursor, "submission");
      final int _cursorIndexOfFilename = m2.a_2.e(_cursor, "filename");
      final int _cursorIndexOfCaption = m2.a_2.e(_cursor, "caption");
      final int _cursorIndexOfMediaType = m2.a_2.e(_cursor, "media_type");
      final int _cursorIndexOfSubmitDate = m2.a_2.e(_cursor, "submit_date");
      final int _cursorIndexOfUrl = m2.a_2.e(_cursor, "url");
      // Presized from the row count; an empty result gives an empty list, never null.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        // id is read as an int with no null check.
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
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        // Null dates stay null through the converter's toDate.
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
      // Closes the cursor and releases the query statement on every path, including exceptions.
      _cursor.close();
      _statement.k();
    }
  }
}

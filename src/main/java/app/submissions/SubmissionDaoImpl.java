/*
 * Implements SubmissionDao through Room, mapping Submission objects to rows of the Submission
 * table over one RoomDatabase. The constructor prepares an insertion adapter, deletion and update
 * adapters keyed on id, and a shared DELETE by uid. insert and delete run their adapter inside a
 * transaction that commits only when the adapter returns normally. findByUid and findAll borrow a
 * pooled query, walk the cursor and copy each row column by column into a new Submission, turning
 * SQL NULL into null for string fields. submitDate travels as a string through DateConverter both
 * ways, while images, latitude and longitude are stored as numbers.
 */
package app.submissions;

import android.database.Cursor;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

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
public final class SubmissionDaoImpl implements SubmissionDao {
  /**
   * Database that owns every adapter, statement and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Submission with INSERT OR REPLACE; used by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubmission;

  /**
   * Removes the row whose id matches the Submission's id; used by delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubmission;

  /**
   * Overwrites all thirteen columns of the row with the same id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubmission;

  /**
   * Shared DELETE that matches rows by uid with LIKE.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public SubmissionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubmission = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so the row is not stored with key 0. OR REPLACE
        // turns a clash with an existing key or unique column into deleting the old row and
        // writing this one.
        return "INSERT OR REPLACE INTO `Submission` (`id`,`uid`,`species`,`message`,`images`,`selections`,`latitude`,`longitude`,`contact_email`,`contact_name`,`device_identifier`,`user_agent`,`submit_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        // Casts the untyped value from the adapter; passing anything but a Submission throws
        // ClassCastException.
        bind(stmt, (Submission) value);
      }

      protected void bind(SupportSQLiteStatement stmt, Submission value) {
        // The thirteen placeholders follow the INSERT column order: id 1, uid 2, species 3,
        // message 4, images 5, selections 6, latitude 7, longitude 8, contact_email 9,
        // contact_name 10, device_identifier 11, user_agent 12, submit_date 13.
        stmt.bindLong(1, value.id);
        // Each string field goes through bindNull when null, because Android's bindString rejects
        // a null value with IllegalArgumentException.
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.species == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.species);
        }
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        // images is bound as an integer with no null branch.
        stmt.bindLong(5, value.images);
        if (value.selections == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.selections);
        }
        // Coordinates are bound as REAL values; 0.0 is written as 0.0, not as NULL.
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        if (value.contactEmail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.contactEmail);
        }
        if (value.contactName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.contactName);
        }
        if (value.deviceIdentifier == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.deviceIdentifier);
        }
        if (value.userAgent == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.userAgent);
        }
        // The date is stored in the string form DateConverter returns, and as NULL when it returns
        // null.
        final String _tmp = DateConverter.fromDate(value.submitDate);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
      }
    };
    this.__deletionAdapterOfSubmission = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // Only id selects the row, so a Submission whose id has no row deletes nothing.
        return "DELETE FROM `Submission` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (Submission) value);
      }

      protected void bind(SupportSQLiteStatement stmt, Submission value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSubmission = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT stops this statement with an error on a constraint conflict instead of
        // replacing other rows.
        return "UPDATE OR ABORT `Submission` SET `id` = ?,`uid` = ?,`species` = ?,`message` = ?,`images` = ?,`selections` = ?,`latitude` = ?,`longitude` = ?,`contact_email` = ?,`contact_name` = ?,`device_identifier` = ?,`user_agent` = ?,`submit_date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (Submission) value);
      }

      protected void bind(SupportSQLiteStatement stmt, Submission value) {
        // Slots 1 to 13 repeat the INSERT layout so both statements bind the same fields at the
        // same positions.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.species == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.species);
        }
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        stmt.bindLong(5, value.images);
        if (value.selections == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.selections);
        }
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        if (value.contactEmail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.contactEmail);
        }
        if (value.contactName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.contactName);
        }
        if (value.deviceIdentifier == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.deviceIdentifier);
        }
        if (value.userAgent == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.userAgent);
        }
        final String _tmp = DateConverter.fromDate(value.submitDate);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        // Slot 14 feeds the WHERE clause with the same id written to slot 1, so the row keeps its
        // key.
        stmt.bindLong(14, value.id);
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE compares ASCII letters without regard to case and reads % and _ in the bound uid as
        // wildcards.
        final String _query = "DELETE FROM submission WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  public static List getRequiredConverters() {
    // Reports no type converters; date conversion is done by direct DateConverter calls.
    return Collections.emptyList();
  }

  @Override
  public void delete(final Submission submission) {
    // Throws when called from inside a suspending Room transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes by the Submission's id and returns the number of rows removed, which is
      // dropped here.
      __deletionAdapterOfSubmission.handle(submission);
      // Skipped when the delete throws, so endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing only when marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Submission submission) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the finally rolls the
      // transaction back.
      __insertionAdapterOfSubmission.insert(submission);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Submission findByUid(final String uid) {
    // LIMIT 1 with no ORDER BY, so when LIKE matches several rows, which one comes back is not
    // fixed.
    final String _sql = "SELECT * FROM submission WHERE uid LIKE ? LIMIT 1";
    // Pooled one-argument query; it goes back to the pool in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid LIKE NULL is never true, so the method then returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Plain cursor, not copied, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, so the mapping does not depend on column order; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSpecies = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfSelections = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfContactEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact_email");
      final int _cursorIndexOfContactName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfDeviceIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
      final int _cursorIndexOfUserAgent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfSubmitDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submit_date");
      final Submission _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        _result = new Submission();
        // id is read with getInt, although writes bind it as a long.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _result.uid = null;
        } else {
          _result.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfSpecies)) {
          _result.species = null;
        } else {
          _result.species = _cursor.getString(_cursorIndexOfSpecies);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        // images, latitude and longitude are read with no isNull check, unlike the string columns.
        _result.images = _cursor.getInt(_cursorIndexOfImages);
        if (_cursor.isNull(_cursorIndexOfSelections)) {
          _result.selections = null;
        } else {
          _result.selections = _cursor.getString(_cursorIndexOfSelections);
        }
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _result.contactEmail = null;
        } else {
          _result.contactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _result.contactName = null;
        } else {
          _result.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _result.deviceIdentifier = null;
        } else {
          _result.deviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _result.userAgent = null;
        } else {
          _result.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        // A NULL submit_date hands null to DateConverter.toDate.
        _result.submitDate = DateConverter.toDate(_tmp);
      } else {
        // No row matched, so callers must handle a null Submission.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Submission> findAll() {
    // No WHERE clause: every Submission row is loaded into the returned list at once.
    final String _sql = "SELECT * FROM submission";
    // Pooled query with zero arguments, so nothing is bound before running it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSpecies = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "species");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfSelections = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfContactEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact_email");
      final int _cursorIndexOfContactName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfDeviceIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
      final int _cursorIndexOfUserAgent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfSubmitDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submit_date");
      // Capacity comes from the row count; an empty table gives an empty list rather than null.
      final List<Submission> _result = new ArrayList<Submission>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once in
      // cursor order.
      while (_cursor.moveToNext()) {
        final Submission _item;
        _item = new Submission();
        // Each new Submission is filled field by field with the same mapping findByUid uses.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfSpecies)) {
          _item.species = null;
        } else {
          _item.species = _cursor.getString(_cursorIndexOfSpecies);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.images = _cursor.getInt(_cursorIndexOfImages);
        if (_cursor.isNull(_cursorIndexOfSelections)) {
          _item.selections = null;
        } else {
          _item.selections = _cursor.getString(_cursorIndexOfSelections);
        }
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _item.contactEmail = null;
        } else {
          _item.contactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _item.contactName = null;
        } else {
          _item.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _item.deviceIdentifier = null;
        } else {
          _item.deviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _item.userAgent = null;
        } else {
          _item.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        // Converts the stored date string, or null, back into submitDate.
        _item.submitDate = DateConverter.toDate(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}

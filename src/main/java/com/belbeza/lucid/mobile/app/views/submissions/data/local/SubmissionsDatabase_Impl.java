/*
 * Concrete database that builds the SQLite open helper for schema version 4, creates the Media and
 * Submission tables, and checks that an existing file's tables match the expected columns. The
 * helper's delegate hands each open, create and destructive-migration event to the registered
 * RoomDatabase callbacks. onOpen stores the database and starts the invalidation tracker, which
 * watches both tables. The two data-access objects are built on first request and kept for the
 * life of the instance, and clearAllTables empties both tables in one transaction.
 */
package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import app.submissions.MediaDao;
import app.submissions.MediaDaoImpl;
import app.submissions.SubmissionDao;
import app.submissions.SubmissionDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class SubmissionsDatabase_Impl extends SubmissionsDatabase
{
	/**
	 * Volatile, so a DAO built inside the synchronized block in getMediaDao is seen fully
	 * constructed by threads that read it without the lock.
	 */
	private volatile MediaDao _mediaDao;

	private volatile SubmissionDao _submissionDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// RoomOpenHelper compares version 4 and the first hash string with what the file stores;
		// that string must equal the one inserted into room_master_table below.
		final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
			@Override
			public void createAllTables(SupportSQLiteDatabase db) {
				// Only id is NOT NULL, as an auto-incremented key; every other Media column is
				// nullable text.
				db.execSQL("CREATE TABLE IF NOT EXISTS `Media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `submission` TEXT, `filename` TEXT, `caption` TEXT, `media_type` TEXT, `submit_date` TEXT, `url` TEXT)");
				// images, latitude and longitude are NOT NULL; images also defaults to 0, which
				// must match the "0" default expected in onValidateSchema.
				db.execSQL("CREATE TABLE IF NOT EXISTS `Submission` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `species` TEXT, `message` TEXT, `images` INTEGER NOT NULL DEFAULT 0, `selections` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `contact_email` TEXT, `contact_name` TEXT, `device_identifier` TEXT, `user_agent` TEXT, `submit_date` TEXT)");
				// The master table keeps the identity hash in the row with id 42; INSERT OR
				// REPLACE leaves one row even if this runs again.
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8c8ca5b6932246e106f64e3a0e60626')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase db) {
				// Both tables are dropped before the callbacks hear onDestructiveMigration, so
				// each callback sees an empty schema.
				db.execSQL("DROP TABLE IF EXISTS `Media`");
				db.execSQL("DROP TABLE IF EXISTS `Submission`");
				List _callbacks = SubmissionsDatabase_Impl.this.mCallbacks;
				if (_callbacks != null) {
					Iterator _iterator = _callbacks.iterator();
					while (_iterator.hasNext()) {
						// each registered callback is told in turn
						((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(db);
						// then the next callback
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase db) {
				List _callbacks = SubmissionsDatabase_Impl.this.mCallbacks;
				if (_callbacks != null) {
					Iterator _iterator = _callbacks.iterator();
					while (_iterator.hasNext()) {
						((RoomDatabase.Callback) _iterator.next()).onCreate(db);
						// then the next callback
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase db) {
				// The database is stored before the tracker and callbacks run, so code they
				// trigger can use it.
				SubmissionsDatabase_Impl.this.mDatabase = db;
				SubmissionsDatabase_Impl.this.internalInitInvalidationTracker(db);
				List _callbacks = SubmissionsDatabase_Impl.this.mCallbacks;
				if (_callbacks != null) {
					Iterator _iterator = _callbacks.iterator();
					while (_iterator.hasNext()) {
						((RoomDatabase.Callback) _iterator.next()).onOpen(db);
						// then the next callback
					}
				}
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase db) {}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase db) {
				// Room's FTS sync triggers are removed after a migration; these two plain tables
				// need none re-created.
				androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
				// Each Column records name, type, NOT NULL flag, primary-key position (1 for id, 0
				// elsewhere) and default value.
				final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<>(8);
				_columnsMedia.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
				_columnsMedia.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
				_columnsMedia.put("submission", new TableInfo.Column("submission", "TEXT", false, 0, null, 1));
				_columnsMedia.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
				_columnsMedia.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, 1));
				_columnsMedia.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0, null, 1));
				_columnsMedia.put("submit_date", new TableInfo.Column("submit_date", "TEXT", false, 0, null, 1));
				_columnsMedia.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
				// The expected table has no foreign keys or indices.
				final HashSet _foreignKeysMedia = new HashSet<>(0);
				final HashSet _indicesMedia = new HashSet<>(0);
				final TableInfo _infoMedia = new TableInfo("Media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
				// The actual schema is read from the file; on a mismatch the failure text carries
				// both descriptions for the open helper to report.
				final TableInfo _existingMedia = TableInfo.read(db, "Media");
				if (!_infoMedia.equals(_existingMedia)) {
					return new RoomOpenHelper.ValidationResult(false, "Media(com.belbeza.lucid.mobile.app.views.submissions.model.Media).\n"
							+ " Expected:\n" + _infoMedia + "\n"
							+ " Found:\n" + _existingMedia);
				}
				final HashMap<String, TableInfo.Column> _columnsSubmission = new HashMap<>(13);
				_columnsSubmission.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
				_columnsSubmission.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("species", new TableInfo.Column("species", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
				// The default "0" matches DEFAULT 0 in createAllTables; without it a freshly
				// created file would fail this check.
				_columnsSubmission.put("images", new TableInfo.Column("images", "INTEGER", true, 0, "0", 1));
				_columnsSubmission.put("selections", new TableInfo.Column("selections", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
				_columnsSubmission.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
				_columnsSubmission.put("contact_email", new TableInfo.Column("contact_email", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("device_identifier", new TableInfo.Column("device_identifier", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("submit_date", new TableInfo.Column("submit_date", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysSubmission = new HashSet<>(0);
				final HashSet _indicesSubmission = new HashSet<>(0);
				final TableInfo _infoSubmission = new TableInfo("Submission", _columnsSubmission, _foreignKeysSubmission, _indicesSubmission);
				final TableInfo _existingSubmission = TableInfo.read(db, "Submission");
				if (!_infoSubmission.equals(_existingSubmission)) {
					return new RoomOpenHelper.ValidationResult(false, "Submission(com.belbeza.lucid.mobile.app.views.submissions.model.Submission).\n"
							+ " Expected:\n" + _infoSubmission + "\n"
							+ " Found:\n" + _existingSubmission);
				}
				// Both tables match, so opening continues.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "b8c8ca5b6932246e106f64e3a0e60626", "905b4975daeb76c4ef98d7f465bae744");
		// Uses the caller's context and database name; a null name gives an in-memory database.
		SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(callback)
				.build();
		// Uses the factory from the configuration, so the caller's choice of SQLite implementation
		// applies.
		return configuration.sqliteOpenHelperFactory.create(config);
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// With no shadow tables and no views, the tracker watches only the two tables named here.
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Media", "Submission");
	}

	// hook of later Room
	public List getAutoMigrations(Map autoMigrationSpecsMap) {
		// Empty, so no automatic migrations run.
		return new ArrayList<>();
	}

	// hook of later Room
	public Set getRequiredAutoMigrationSpecs() {
		// Empty, so no automatic-migration spec classes must be supplied.
		return new HashSet<>();
	}

	// hook of later Room
	protected Map getRequiredTypeConverters() {
		// Maps each DAO to the converter classes its implementation needs, so RoomDatabase can
		// check they were provided.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		_typeConvertersMap.put(MediaDao.class, MediaDaoImpl.getRequiredConverters());
		_typeConvertersMap.put(SubmissionDao.class, SubmissionDaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public void clearAllTables() {
		// Throws if called on the main thread, unless the builder allowed main-thread queries.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both deletes share one transaction; if either throws, endTransaction runs without
			// success being set and neither delete is kept.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `Media`");
			_db.execSQL("DELETE FROM `Submission`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}

	@Override
	public MediaDao getMediaDao() {
		// The unlocked read skips locking once the DAO exists; the second null check under the
		// lock means two racing threads still build only one MediaDaoImpl.
		if (_mediaDao != null) {
			return _mediaDao;
		} else {
			synchronized(this) {
				if(_mediaDao == null) {
					_mediaDao = new MediaDaoImpl(this);
				}
				return _mediaDao;
			}
		}
	}

	@Override
	public SubmissionDao getSubmissionDao() {
		// Same double-checked pattern as getMediaDao: one SubmissionDaoImpl per database instance.
		if (_submissionDao != null) {
			return _submissionDao;
		} else {
			synchronized(this) {
				if(_submissionDao == null) {
					_submissionDao = new SubmissionDaoImpl(this);
				}
				return _submissionDao;
			}
		}
	}
}

package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;

import app.submissions.MediaDao;
import app.submissions.MediaDaoImpl;
import app.submissions.SubmissionDao;
import app.submissions.SubmissionDaoImpl;

import k2.f_2;
import k2.s_2;

import m2.d_2;

import o2.g_2;
import o2.h_2;

public final class SubmissionsDatabase_Impl extends SubmissionsDatabase
{
	private volatile MediaDao _mediaDao;

	private volatile SubmissionDao _submissionDao;

	@Override
	protected h_2 h(f_2 configuration) {
		// The 4 passed here is the schema version; changing either table needs this number and
		// both hashes raised together.
		final s_2 callback = new s_2(configuration, new s_2.b_2(4) {
			@Override
			public void a(g_2 db) {
				db.D("CREATE TABLE IF NOT EXISTS `Media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `submission` TEXT, `filename` TEXT, `caption` TEXT, `media_type` TEXT, `submit_date` TEXT, `url` TEXT)");
				db.D("CREATE TABLE IF NOT EXISTS `Submission` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `species` TEXT, `message` TEXT, `images` INTEGER NOT NULL DEFAULT 0, `selections` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `contact_email` TEXT, `contact_name` TEXT, `device_identifier` TEXT, `user_agent` TEXT, `submit_date` TEXT)");
				db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// This hash must match the first hash argument below, or the stored schema is
				// taken as changed.
				db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8c8ca5b6932246e106f64e3a0e60626')");
			}

			@Override
			public void b(g_2 db) {
				// Both tables are dropped before the registered callbacks run, so any stored data
				// is lost at this point.
				db.D("DROP TABLE IF EXISTS `Media`");
				db.D("DROP TABLE IF EXISTS `Submission`");
				List _callbacks = SubmissionsDatabase_Impl.this.h;
				if (_callbacks != null) {
					Iterator _iterator = _callbacks.iterator();
					// Only the first callback is reached: it ends in an exception, so a non-empty
					// list aborts this step.
					if (_iterator.hasNext()) {
						// the first registered callback ends in an exception
						android.support.v4.media.session.b_2.a(_iterator.next());
						throw null;
					}
				}
			}

			@Override
			public void c(g_2 db) {
				List _callbacks = SubmissionsDatabase_Impl.this.h;
				if (_callbacks != null) {
					Iterator _iterator = _callbacks.iterator();
					if (_iterator.hasNext()) {
						android.support.v4.media.session.b_2.a(_iterator.next());
						throw null;
					}
				}
			}

			@Override
			public void d(g_2 db) {
				// The database handle is stored before u runs and before callbacks, so both see an
				// open database.
				SubmissionsDatabase_Impl.this.a = db;
				SubmissionsDatabase_Impl.this.u(db);
				List _callbacks = SubmissionsDatabase_Impl.this.h;
				if (_callbacks != null) {
					Iterator _iterator = _callbacks.iterator();
					if (_iterator.hasNext()) {
						android.support.v4.media.session.b_2.a(_iterator.next());
						throw null;
					}
				}
			}

			@Override
			public void e(g_2 db) {}

			@Override
			public void f(g_2 db) {
				m2.b_2.a(db);
			}

			@Override
			public s_2.c_2 g(g_2 db) {
				// Expected Media layout; each column entry must match the CREATE TABLE text above
				// in type, NOT NULL flag and primary-key position.
				final HashMap<String, d_2.a_2> _columnsMedia = new HashMap<>(8);
				_columnsMedia.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
				_columnsMedia.put("uid", new d_2.a_2("uid", "TEXT", false, 0, null, 1));
				_columnsMedia.put("submission", new d_2.a_2("submission", "TEXT", false, 0, null, 1));
				_columnsMedia.put("filename", new d_2.a_2("filename", "TEXT", false, 0, null, 1));
				_columnsMedia.put("caption", new d_2.a_2("caption", "TEXT", false, 0, null, 1));
				_columnsMedia.put("media_type", new d_2.a_2("media_type", "TEXT", false, 0, null, 1));
				_columnsMedia.put("submit_date", new d_2.a_2("submit_date", "TEXT", false, 0, null, 1));
				_columnsMedia.put("url", new d_2.a_2("url", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysMedia = new HashSet<>(0);
				final HashSet _indicesMedia = new HashSet<>(0);
				final d_2 _infoMedia = new d_2("Media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
				final d_2 _existingMedia = d_2.a(db, "Media");
				// A mismatch returns false with both layouts in the message instead of opening a
				// database of the wrong shape.
				if (!_infoMedia.equals(_existingMedia)) {
					return new s_2.c_2(false, "Media(com.belbeza.lucid.mobile.app.views.submissions.model.Media).\n"
							+ " Expected:\n" + _infoMedia + "\n"
							+ " Found:\n" + _existingMedia);
				}
				final HashMap<String, d_2.a_2> _columnsSubmission = new HashMap<>(13);
				_columnsSubmission.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
				_columnsSubmission.put("uid", new d_2.a_2("uid", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("species", new d_2.a_2("species", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("message", new d_2.a_2("message", "TEXT", false, 0, null, 1));
				// images is the only column with a default, "0", matching DEFAULT 0 in the table
				// definition.
				_columnsSubmission.put("images", new d_2.a_2("images", "INTEGER", true, 0, "0", 1));
				_columnsSubmission.put("selections", new d_2.a_2("selections", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("latitude", new d_2.a_2("latitude", "REAL", true, 0, null, 1));
				_columnsSubmission.put("longitude", new d_2.a_2("longitude", "REAL", true, 0, null, 1));
				_columnsSubmission.put("contact_email", new d_2.a_2("contact_email", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("contact_name", new d_2.a_2("contact_name", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("device_identifier", new d_2.a_2("device_identifier", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("user_agent", new d_2.a_2("user_agent", "TEXT", false, 0, null, 1));
				_columnsSubmission.put("submit_date", new d_2.a_2("submit_date", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysSubmission = new HashSet<>(0);
				final HashSet _indicesSubmission = new HashSet<>(0);
				final d_2 _infoSubmission = new d_2("Submission", _columnsSubmission, _foreignKeysSubmission, _indicesSubmission);
				final d_2 _existingSubmission = d_2.a(db, "Submission");
				if (!_infoSubmission.equals(_existingSubmission)) {
					return new s_2.c_2(false, "Submission(com.belbeza.lucid.mobile.app.views.submissions.model.Submission).\n"
							+ " Expected:\n" + _infoSubmission + "\n"
							+ " Found:\n" + _existingSubmission);
				}
				return new s_2.c_2(true, null);
			}
		}, "b8c8ca5b6932246e106f64e3a0e60626", "905b4975daeb76c4ef98d7f465bae744");
		// The open helper is built from the configuration's first two values and this callback,
		// then handed to the configured factory.
		h_2.b_2 config = h_2.b_2.a(configuration.a)
				.c(configuration.b)
				.b(callback)
				.a();
		return configuration.c.a(config);
	}

	@Override
	protected InvalidationTracker g() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
		// Only these two tables are watched for changes; no shadow tables or views are involved.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Media", "Submission");
	}

	@Override
	public List j(Map autoMigrationSpecsMap) {
		return new ArrayList<>();
	}

	@Override
	public Set o() {
		return new HashSet<>();
	}

	@Override
	protected Map p() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		_typeConvertersMap.put(MediaDao.class, MediaDaoImpl.emptyList());
		_typeConvertersMap.put(SubmissionDao.class, SubmissionDaoImpl.emptyList());
		return _typeConvertersMap;
	}

	@Override
	public MediaDao getMediaDao() {
		// Double-checked locking: volatile makes the unlocked read see a fully built DAO, and the
		// second check inside the lock stops two threads each creating one.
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

/*
 * Serves an SQLite database that ships prebuilt in the app's assets. The file is copied into the
 * app data directory's databases folder when no usable copy exists, or when its stored version is
 * below the expected one, instead of the schema being built in code. getWritableDatabase and
 * getReadableDatabase override the base helper's opening logic and share one cached handle,
 * mDatabase. The mInitializing flag is set while an open is under way, so nested calls to either
 * getter or to close throw. Both getters open through openDatabase, which turns SQLiteException
 * into a null result; the writable path falls back to copying from assets.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import logging.Logger;

import mobile.util.IoUtils;

public abstract class AssetDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_PATH = "databases";

    private static final String ASSETS_DATABASE_PATH = "databases";

    private final Context mContext;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mVersion;
    private final String mName, mDatabasePath;

    /**
     * The single handle shared by both getters and close; each getter's finally block replaces it.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * True only while a getter is opening, including its onOpen call, so a re-entrant getter or
     * close fails fast with IllegalStateException.
     */
    private boolean mInitializing = false;

    public AssetDatabaseHelper(Context ctx, String name, SQLiteDatabase.CursorFactory cf, int version) {
        super(ctx, name, cf, version);

        // These checks run only after super(...), because Java requires the super call first.
        if (version < 1) throw new IllegalArgumentException("version must be >= 1");

        if (name == null) throw new IllegalArgumentException("name cannot be null");

        mContext = ctx;
        mName = name;
        mFactory = cf;
        mVersion = version;

        // Example: a dataDir of "/data/data/app" gives mDatabasePath "/data/data/app/databases".
        mDatabasePath = mContext.getApplicationInfo().dataDir + "/" + DATABASE_PATH;
    }

    /**
     * Copy Database from assets folder to database folder
     */
    private void copyDatabaseFromAssets(String dbName) throws IOException {

        Logger.debug("copyDatabaseFromAssets, dbName: %s", dbName);

        InputStream is = null;
        FileOutputStream fos = null;

        try {
            // The asset path is nested under the database name. For dbName "keys", this reads
            // assets "keys/databases/keys.db" and writes "<mDatabasePath>/keys.db".
            String inputFilename = dbName + "/" + ASSETS_DATABASE_PATH + "/" + dbName + ".db";
            is = mContext.getAssets().open(inputFilename);

            String outputFileName = mDatabasePath + "/" + dbName + ".db";

            File f = new File(outputFileName);

            // Creates the databases folder on the first copy. If the folder can't be made, the
            // FileOutputStream constructor throws an IOException, which the catch below wraps.
            if (!f.getParentFile().exists()) {

                f.getParentFile().mkdirs();
            }
            // FileOutputStream truncates any existing file, so a forced copy replaces the old
            // database entirely.
            fos = new FileOutputStream(f);

            // copy from 'is' to 'fos'

            IoUtils.copy(is, fos);

            Logger.debug("copied database: " + dbName);

        } catch (IOException e) {

            // Rethrown with the database name in the message; the original exception is kept as
            // the cause.
            throw new IOException("error copying database: " + dbName + ", error: " + e.getMessage(), e);

        } finally {
            // The finally block closes both streams whether or not the copy succeeded.
            IoUtils.closeInput(is);
            IoUtils.closeOutput(fos);
        }
    }

    /**
     * Create Database from Assets or return copy
     * retrieves from assets if Force = true or if DB is not in place
     *
     * @return openedDb
     */
    private SQLiteDatabase createOrOpenDatabase(final String dbName, final boolean force) throws IOException {
        SQLiteDatabase openedDb = null;

        // With force false, an existing file that opens is reused, and a null from openDatabase
        // (missing or unopenable file) triggers the copy. With force true, the asset copy always
        // overwrites first.
        if (!force) {
            // Open DB from app folder
            openedDb = this.openDatabase(dbName, SQLiteDatabase.OPEN_READWRITE);

            if (openedDb != null) {
                return openedDb;
            }
        }

        // copy database from assets folder to app folder
        copyDatabaseFromAssets(dbName);

        // open database from app folder
        openedDb = openDatabase(dbName, SQLiteDatabase.OPEN_READWRITE);

        // This can still be null if the fresh copy can't be opened, because openDatabase swallows
        // the error.
        return openedDb;
    }

    /**
     * Opens Database from app folder
     */
    private SQLiteDatabase openDatabase(String dbName, int mode) {

        Logger.debug("openDatabase, dbName: %s, mode: %d", dbName, mode);

        SQLiteDatabase openedDb = null;

        try {
            String dbPath = mDatabasePath + "/" + dbName + ".db";

            // Passing no CREATE_IF_NECESSARY flag makes this fail on a missing file instead of
            // creating an empty one. The catch below then logs the error and leaves the result
            // null.
            openedDb = SQLiteDatabase.openDatabase(dbPath, mFactory, mode);

            Logger.debug("opened database: %s", dbName);

        } catch (SQLiteException e) {
            Logger.error(e, "error opening database: %s, error: %s", dbName, e.getMessage());
        }

        return openedDb;
    }

    @Override
    public synchronized void close() {
        // Closing is refused while a getter is still opening the database.
        if (mInitializing) throw new IllegalStateException("close called during db activity_init!");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            // The field is cleared only when the handle is open. A handle that was closed
            // elsewhere stays in mDatabase until a getter replaces it.
            mDatabase = null;
        }
    }

    /**
     * The DAO named by the class's table annotation; a failure to make it is unchecked.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    public String getName() {
        return mName;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Any open cached handle is returned, writable or not. A read-only open is tried only when
        // the writable path throws.
        if (mDatabase != null && mDatabase.isOpen()) return mDatabase;  // The database is already open for business

        if (mInitializing) {
            throw new IllegalStateException("getReadableDatabase called during activity_init!");
        }

        try {
            // Read-write is tried first. Its SQLiteException, which includes a wrapped copy
            // failure, is logged and falls through to the read-only attempt.
            return getWritableDatabase();

        } catch (SQLiteException e) {
            Logger.error(e, "unable to open read-write database, will try read-only..");
        }

        SQLiteDatabase db = null;

        try {
            mInitializing = true;

            // The read-only path neither copies from assets nor upgrades.
            db = openDatabase(mName, SQLiteDatabase.OPEN_READONLY);

            if (db == null) {
                throw new SQLiteException("unable to open read-only database: " + mName);
            }

            // A version mismatch can't be fixed on a read-only handle, so the handle is closed and
            // the call fails.
            if (db.getVersion() != mVersion) {
                db.close();
                db = null;
                throw new SQLiteException("unable to upgrade read-only database: " + mName);
            }

            onOpen(db);

            Logger.debug("opened read-only database: %s", mName);

            return db;

        } finally {
            mInitializing = false;

            // This also runs on failure. Then db is null, so any old handle is closed and
            // mDatabase ends up null.
            if (mDatabase != null && mDatabase != db) {
                mDatabase.close();
            }

            mDatabase = db;
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached read-only handle is not reused here; it is replaced by a writable one.
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase;  // The database is already open for business
        }

        if (mInitializing) {
            throw new IllegalStateException("getWritableDatabase called during activity_init!");
        }

        SQLiteDatabase db = null;

        try {
            mInitializing = true;

            db = createOrOpenDatabase(mName, false);

            int db_version = db.getVersion();

            Logger.debug("db.version: %d", db_version);

            // Example: expected version 3 and file version 2 means the handle is closed, the asset
            // is copied over the local file, and version 3 is stamped. A file version above the
            // expected one is accepted as it is.
            if (db_version < mVersion) {
                Logger.info("expected db.version: %d, upgrading...", mVersion);

                db.close();
                db = createOrOpenDatabase(mName, true);
                // Stamping the fresh copy means the next open finds a matching version and skips
                // the copy.
                db.setVersion(mVersion);
            }

            // onOpen runs while mInitializing is still true, so it can't call back into either
            // getter or close.
            onOpen(db);

            Logger.debug("opened read-write database: %s", mName);

        } catch (IOException e) {
            Logger.error(e, "exception opening database: %s", e.getMessage());

            // On a copy failure db is closed, nothing is stored and the failure is rethrown.
            if (db != null && db.isOpen()) db.close();
            db = null;
            throw new SQLiteException("unable to open database: " + mName, e);

        } finally {
            mInitializing = false;

            // The previous handle, even a read-only one, is closed before the swap. After a
            // failure, mDatabase is left null.
            if (mDatabase != null) mDatabase.close();

            mDatabase = db;
        }

        return db;
    }
}

/*
 * An ORMLite open helper whose create and upgrade callbacks only log, so the base helper's default
 * opening is used and no tables are created or migrated here.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import logging.Logger;

public class AssetsDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public AssetsDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Logger.debug("onCreate...");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The old and new version numbers go only to the log; the callback changes nothing in the
        // database.
        Logger.debug("onUpgrade, from %d to %d", oldVersion, newVersion);
    }

}

/*
 * Shares one reference-counted DatabaseHelper through static state. getHelper builds it from the
 * application context on first use, or after it was closed, and counts each caller. releaseHelper
 * subtracts one and, at zero or below, closes the helper and drops it. While a helper exists, the
 * name and version passed to getHelper are ignored.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

import logging.Logger;

public class DatabaseHelperManager {

    private static volatile DatabaseHelper helper;

    private static int instances = 0;

    /**
     * This flag is only read for the reopening log message.
     */
    private static boolean closed = false;

    private static synchronized DatabaseHelper getHelper(Context context, String databaseName, int databaseVersion) {

        if (helper == null) {
            if (closed) {
                Logger.verbose("getHelper, reopening closed helper");
            }

            if (context == null) {
                throw new IllegalArgumentException("null context!");
            }

            try {
                helper = new DatabaseHelper(context.getApplicationContext(), databaseName, databaseVersion);
            } catch (Exception e) {
                throw new IllegalStateException("unable to create helper: " + e.getMessage(), e);
            }

            // ORMLite's static DAO and object caches are cleared for each new helper, so DAOs
            // cached from an earlier helper are not handed out.
            BaseDaoImpl.clearAllInternalObjectCaches();
            DaoManager.clearDaoCache();

            // The count restarts at 0, and the increment below makes it 1 for this caller.
            instances = 0;
        }

        Logger.verbose("getHelper, instances: %d", ++instances);

        return helper;
    }

    private static synchronized void releaseHelper() {
        Logger.verbose("releaseHelper, instances: %d", --instances);

        // Example: two getHelper calls give 2, and two releases bring it to 0 and close the
        // helper. A third release gives -1 and a warning, with nothing left to close.
        if (instances <= 0) {

            if (helper != null) {
                Logger.verbose("releaseHelper, closing helper");
                helper.close();
                helper = null;
                closed = true;
            }

            if (instances < 0) {
                Logger.warn("releaseHelper, releases exceeds instances: %d", instances);
            }
        }
    }
}

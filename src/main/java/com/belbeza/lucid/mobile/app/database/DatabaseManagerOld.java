/*
 * Shares one reference-counted DatabaseHelper through public static methods. getHelper checks the
 * context, builds the helper from the application context when none exists, and increments the
 * caller count. releaseHelper decrements the count and, at zero or below, closes the helper and
 * clears it. While a helper exists, later calls' name and version are ignored and the same
 * instance is returned.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

import logging.Logger;

public class DatabaseManagerOld {

    private static volatile DatabaseHelper helper;

    private static int instances = 0;

    /**
     * Set when the helper is closed; nothing in this class reads it.
     */
    private static boolean closed = false;

    public static synchronized DatabaseHelper getHelper(Context context, String databaseName, int databaseVersion) {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        // This also runs after releaseHelper has closed the helper, since it then sets helper to
        // null.
        if (helper == null) {
            Logger.verbose("getHelper, re-opening closed helper...");

            Context appcontext = context.getApplicationContext();

            try {
                helper = new DatabaseHelper(appcontext, databaseName, databaseVersion);
            } catch (Exception e) {
                throw new IllegalStateException("exception creating helper: " + e.getMessage(), e);
            }

            // ORMLite's DAO caches are emptied so that nothing cached for an earlier helper is
            // reused.
            BaseDaoImpl.clearAllInternalObjectCaches();
            DaoManager.clearDaoCache();

            instances = 0;
        }

        Logger.verbose("returning helper, instances: %d", ++instances);

        return helper;
    }

    /**
     * Example: with a count of 1, two releases give 0, which closes the helper, and then -1, which
     * logs a warning. The next getHelper finds helper null and resets the count to 0, then to 1.
     */
    public static synchronized void releaseHelper() {
        Logger.verbose("releasing helper, instances: %d", --instances);

        if (instances <= 0) {

            if (helper != null) {
                Logger.verbose("releaseHelper, closing helper...");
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

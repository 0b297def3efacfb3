/*
 * Keeps one DatabaseHelper per database name in a static map. getHelper reuses an open helper for
 * that name or builds and stores a new one. closeHelper closes the named helper and removes its
 * entry. Both methods synchronize on the class, which guards the map.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class DatabaseManager {

    private static Map<String, DatabaseHelper> helpers = new HashMap<String, DatabaseHelper>();

    public static synchronized DatabaseHelper getHelper(Context context, String databaseName, int databaseVersion) {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        DatabaseHelper helper = helpers.get(databaseName);

        // isOpen comes from the ORMLite base helper. A closed helper is replaced, and the put
        // below overwrites its map entry.
        if (helper == null || !helper.isOpen()) {

            Logger.verbose("creating or re-opening closed helper: %s", databaseName);

            // Only the application context is passed on, so the helper does not keep the caller's
            // activity alive.
            Context appcontext = context.getApplicationContext();

            try {
                helper = new DatabaseHelper(appcontext, databaseName, databaseVersion);
            } catch (Exception e) {
                throw new IllegalStateException("exception creating helper: " + e.getMessage(), e);
            }

            helpers.put(databaseName, helper);
        }

        return helper;
    }

    public static synchronized void closeHelper(String databaseName) {

        // An unknown name, or a helper already closed, leaves the map unchanged.
        DatabaseHelper helper = helpers.get(databaseName);

        if (helper != null && helper.isOpen()) {
            Logger.verbose("creating or re-opening closed helper: %s", databaseName);

            try {
                helper.close();
            } catch (Exception e) {
                // The close failure is wrapped; the entry is not removed in that case.
                throw new IllegalStateException("exception closing helper: " + e.getMessage(), e);
            }

            helpers.remove(databaseName);
        }
    }
}

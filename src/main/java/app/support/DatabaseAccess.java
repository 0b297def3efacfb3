/*
 * Hands out the database helper owned by the BaseApplication singleton, so callers need no
 * application reference.
 */
package app.support;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import app.core.BaseApplication;

public abstract class DatabaseAccess {

    public static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

}

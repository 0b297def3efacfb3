/*
 * Starts an activity and reports success as a boolean instead of throwing.
 */
package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public abstract class IntentLauncher {

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.errorWithThrowable(e, "error starting activity: %s", e.getMessage());
            return false;
        }
    }

}

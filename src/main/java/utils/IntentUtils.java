package utils;

import android.content.Context;
import android.content.Intent;

import app.support.IntentLauncher;

/** Starts an intent, returning false instead of throwing when nothing can handle it. */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean tryStartActivity(Context context, Intent intent) {
        return IntentLauncher.startActivitySafely(context, intent);
    }

    public static boolean startSafely(Context context, Intent intent) {
        return tryStartActivity(context, intent);
    }

    public static boolean openIntent(Context context, Intent intent) {
        return tryStartActivity(context, intent);
    }
}

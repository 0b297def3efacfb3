package app.util;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders: the default one in internal storage, and the one used on large
 * screens in the app's external files folder (internal storage when that is missing).
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getDefaultDir(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static File getLargeScreenDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), name);
    }
}

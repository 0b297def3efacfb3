package storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The app's named folders: in internal storage, or in the app's external files folder (internal
 * storage when that is missing). A folder is ready when it exists or can be made.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getInternalDir(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static File getExternalDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), name);
    }

    /** The internal folder, made when missing. */
    public static File getDir(Context context, String name) {
        File dir = getInternalDir(context, name);
        makeDir(dir);
        return dir;
    }

    public static File getDirectory(Context context, String name) {
        return getDir(context, name);
    }

    public static File createDir(Context context, String name) {
        return getDir(context, name);
    }

    public static File createExternalDir(Context context, String name) {
        File dir = getExternalDir(context, name);
        makeDir(dir);
        return dir;
    }

    public static boolean isInternalStorageReady(Context context, String name) {
        return makeDir(getInternalDir(context, name));
    }

    /** The external folder is ready when storage is mounted, writing is allowed and it exists. */
    public static boolean isExternalStorageReady(Context context, String name) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasDirPermission(context, name)
                && makeDir(getExternalDir(context, name));
    }

    /** The app's own external folder needs no permission from Android 4.4 on. */
    public static boolean hasDirPermission(Context context, String name) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDirAvailable(Context context, String name) {
        File dir = getInternalDir(context, name);
        return makeDir(dir) && dir.canWrite();
    }

    /** The kilobytes free where the folder is, or in the nearest folder above it that exists. */
    public static long getAvailableSpace(File dir) {
        File existing = dir;
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        return existing != null ? existing.getUsableSpace() / 1024L : 0L;
    }

    private static boolean makeDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}

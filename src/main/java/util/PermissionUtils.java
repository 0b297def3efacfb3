package util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.support.ResourceUtils;

/**
 * Runtime permission checks, and the app's resource values (the feature switches, strings,
 * numbers and sizes it reads from resources): the latter handed on to ResourceUtils.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when permissions were asked for and every one was granted. */
    public static boolean allGranted(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean getBoolean(int id) {
        return ResourceUtils.getBoolean2(id);
    }

    /** True when the feature switch (a boolean resource) is on. */
    public static boolean isEnabled(int id) {
        return getBoolean(id);
    }

    public static boolean isFeatureEnabled(int id) {
        return getBoolean(id);
    }

    public static boolean isAllowed(int id) {
        return getBoolean(id);
    }

    public static int getInteger(int id) {
        return ResourceUtils.getInteger2(id);
    }

    public static int getIntValue(int id) {
        return getInteger(id);
    }

    public static int getIntegerResource(int id) {
        return getInteger(id);
    }

    public static int getDimensionPixelSize(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int getDimension(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimen(int id) {
        return getDimensionPixelSize(id);
    }

    public static int dimensionToPixels(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return ResourceUtils.getColor(id);
    }

    public static String getString(int id) {
        return ResourceUtils.getString2(id);
    }

    public static String getString(int id, Object... params) {
        return ResourceUtils.getFormattedString(id, params);
    }

    public static String getFormattedString(int id, Object... params) {
        return ResourceUtils.getFormattedString(id, params);
    }

    /** The named string resource formatted with the values, or the fallback string. */
    public static String getFormattedString(String name, Object... params) {
        return ResourceUtils.getFormattedStringByName(name, params);
    }

    public static String getQuantityString(int id, int quantity, Object... params) {
        return ResourceUtils.getQuantityString2(id, quantity, params);
    }

    /** The named string resource, or the fallback string. */
    public static String getStringByName(String name) {
        return ResourceUtils.getStringByName(name);
    }

    public static String getStringByKey(String name) {
        return getStringByName(name);
    }
}

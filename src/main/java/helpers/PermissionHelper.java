package helpers;

import android.content.pm.PackageManager;

/** Reads a permission request's result. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** True when permissions were asked for and every one was granted. */
    public static boolean isGranted(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length == 0
                || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

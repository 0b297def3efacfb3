/*
 * Compares the given class's name with the class name of each running service the activity manager
 * reports, and stops at the first match.
 */
package helpers;

import android.app.ActivityManager;
import android.content.Context;

/** Asks whether one of the app's services is running. */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * getRunningServices is deprecated, so the suppression keeps the build quiet.
     * Integer.MAX_VALUE asks for every entry, with no cap on the count.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager, the answer is false.
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Static helpers that give the device's Android ID and a user-agent string, for describing the
 * sender of a report.
 */
package device;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import app.core.BaseApplication;

/**
 * What a report says about the device that sent it.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier() {
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // Falls back to "Android <release>; <model>" when the JVM has no http.agent property.
        return agent != null ? agent : "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }
}

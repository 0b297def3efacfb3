package app.crashlytics.component;

import runtime.RuntimeVersion;

/**
 * Provides the runtime version string, or {@code null} if the runtime class is missing.
 */
public abstract class VersionStringProvider {
    public static String getVersionString() {
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }
}

/*
 * Supplies session settings from the app's manifest meta-data. The constructor loads the meta-data
 * bundle once, using Bundle.EMPTY when the manifest declares none, and each getter then looks up
 * one key in it. A getter returns null when its key is absent, so callers can tell an unset value
 * from a set one. Remote fetching is left to the interface default.
 */
package app.sessions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import dd.m_2;

public final class ManifestSessionConfig implements SessionConfigProvider {
    private final Bundle metaData;
    private static final class Companion {
        private Companion() {
        }

        public Companion(dd.g_2 defaultMarker) {
            this();
        }
    }

    private static final Companion companion = new Companion(null);

    public ManifestSessionConfig(Context context) {
        try {
            Bundle it;
            m_2.f(context, "context");
            // 128 is PackageManager.GET_META_DATA; without it the returned ApplicationInfo carries
            // no metaData. The checked NameNotFoundException is rethrown unwrapped through
            // sneakyThrow, so the constructor declares no throws clause.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                it = Bundle.EMPTY;
            } else {
                it = metaData;
            }
            this.metaData = it;
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    @Override // app.sessions.SessionConfigProvider
    public Boolean getSessionEnabled() {
        String ENABLED_KEY = "firebase_sessions_enabled";
        if (this.metaData.containsKey(ENABLED_KEY)) {
            // getBoolean returns false for a missing key or a value of another type, so the
            // containsKey check is what separates null from false.
            return Boolean.valueOf(this.metaData.getBoolean(ENABLED_KEY));
        }
        return null;
    }

    @Override // app.sessions.SessionConfigProvider
    public Object fetchRemoteConfig(tc.d_2 continuation) {
        return SessionConfigProvider.SessionConfigProviderDefaults.fetchRemoteConfigDefault(this, continuation);
    }

    @Override // app.sessions.SessionConfigProvider
    public Double getSamplingRate() {
        String SAMPLE_RATE_KEY = "firebase_sessions_sampling_rate";
        if (this.metaData.containsKey(SAMPLE_RATE_KEY)) {
            return Double.valueOf(this.metaData.getDouble(SAMPLE_RATE_KEY));
        }
        return null;
    }

    @Override // app.sessions.SessionConfigProvider
    public nd.a_2 getRestartTimeout() {
        if (this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The stored integer is taken as a count of seconds; for example, 1800 is passed on as
            // 1800 together with nd.d_2.SECONDS.
            return nd.a_2.g(nd.c_2.h(this.metaData.getInt("firebase_sessions_sessions_restart_timeout"), nd.d_2.SECONDS));
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

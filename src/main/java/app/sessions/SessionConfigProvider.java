/*
 * Defines the four settings a session config source offers, plus a static default for
 * fetchRemoteConfig that returns v_2.a and ignores both of its arguments.
 */
package app.sessions;

import pc.v_2;

public interface SessionConfigProvider {
    Object fetchRemoteConfig(tc.d_2 continuation);

    Double getSamplingRate();

    nd.a_2 getRestartTimeout();

    Boolean getSessionEnabled();

    abstract class SessionConfigProviderDefaults {
        public static Object fetchRemoteConfigDefault(SessionConfigProvider sessionConfigProvider, tc.d_2 continuation) {
            return v_2.a;
        }
    }
}

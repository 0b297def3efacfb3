package app.crashlytics.session;

import report.SessionInfo;

/**
 * Bridge interface between Java crash reporting and the native crash reporter.
 */
public interface NativeCrashBridge {

    /**
     * Opens a new session in the native crash reporter.
     *
     * @param sessionId     session identifier
     * @param generator     generator name
     * @param startTime     session start time
     * @param appData       session data
     */
    void openSession(String sessionId, String generator, long startTime, SessionInfo appData);

    /**
     * Retrieves the session files for a given session.
     *
     * @param sessionId session identifier
     * @return session files object
     */
    NativeSessionFiles getSessionFiles(String sessionId);

    /**
     * Checks whether the native crash reporter has crash data for the given session.
     *
     * @param sessionId session identifier
     */
    boolean hasCrashedSession(String sessionId);

    /**
     * Checks whether native crash reporting is available.
     */
    boolean isNativeCrashAvailable();
}

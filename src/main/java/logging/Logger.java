/*
 * Every public method is a one-line pass-through, and the names are aliases by level. v, verbose
 * and trace go to Timber.v; d, debug, log and logFormatted go to Timber.d; i and info go to
 * Timber.i. w, warn, warning, warnWithThrowable and warnWithCause go to Timber.w, and e, error,
 * errorWithThrowable, exception, logException and logError go to Timber.e. Each name comes in
 * three forms: message with arguments, throwable with message and arguments, or throwable alone.
 */
package logging;

import timber.log.Timber;

/**
 * The one logger that the app's classes call: every method hands on to Timber at the level its
 * name says (verbose, debug, info, warn or error), with a format and its arguments and, where given,
 * the throwable. Nothing is logged until a tree is added.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Each call adds another tree to Timber's list, and every tree gets every message, so planting
     * two trees that write to the same place logs each message twice.
     */
    public static void addTree(Timber.Tree tree) {
        Timber.plant(tree);
    }

    /**
     * Timber treats the message as a String.format pattern only when args are given; with none, a
     * stray percent sign is logged as written rather than failing.
     */
    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    /**
     * Timber appends the throwable's stack trace after the formatted message; a null throwable
     * logs the message alone.
     */
    public static void v(Throwable t, String message, Object... args) {
        Timber.v(t, message, args);
    }

    /**
     * The logged message is the throwable's stack trace alone.
     */
    public static void v(Throwable t) {
        Timber.v(t);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void verbose(Throwable t, String message, Object... args) {
        Timber.v(t, message, args);
    }

    public static void verbose(Throwable t) {
        Timber.v(t);
    }

    /**
     * trace is verbose level; Timber has no separate trace level.
     */
    public static void trace(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void trace(Throwable t, String message, Object... args) {
        Timber.v(t, message, args);
    }

    public static void trace(Throwable t) {
        Timber.v(t);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void d(Throwable t) {
        Timber.d(t);
    }

    /**
     * debug, d, log and logFormatted are the same debug call under four names.
     */
    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void debug(Throwable t) {
        Timber.d(t);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void log(Throwable t) {
        Timber.d(t);
    }

    /**
     * logFormatted formats exactly as log does; the name brings no other behaviour.
     */
    public static void logFormatted(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logFormatted(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void logFormatted(Throwable t) {
        Timber.d(t);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    public static void i(Throwable t) {
        Timber.i(t);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void info(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    public static void info(Throwable t) {
        Timber.i(t);
    }

    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void w(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void w(Throwable t) {
        Timber.w(t);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void warn(Throwable t) {
        Timber.w(t);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warning(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void warning(Throwable t) {
        Timber.w(t);
    }

    /**
     * This form takes no throwable and logs only the formatted message at warn level.
     */
    public static void warnWithThrowable(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warnWithThrowable(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void warnWithThrowable(Throwable t) {
        Timber.w(t);
    }

    /**
     * As with warnWithThrowable, the cause is optional: this form logs the message alone.
     */
    public static void warnWithCause(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warnWithCause(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void warnWithCause(Throwable t) {
        Timber.w(t);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void e(Throwable t) {
        Timber.e(t);
    }

    /**
     * Error is the highest level here; whether a tree records a given level depends on that tree's
     * own filtering.
     */
    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    /**
     * Takes no throwable; the formatted message alone is logged at error level.
     */
    public static void errorWithThrowable(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void errorWithThrowable(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void errorWithThrowable(Throwable t) {
        Timber.e(t);
    }

    /**
     * exception, logException and logError are error-level aliases with the same three forms as
     * error.
     */
    public static void exception(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void exception(Throwable t) {
        Timber.e(t);
    }

    public static void logException(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void logException(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logError(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * The throwable's stack trace alone, logged at error level.
     */
    public static void logError(Throwable t) {
        Timber.e(t);
    }

}

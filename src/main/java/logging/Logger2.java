/*
 * Static facade over Timber with several alias names per level: three map to debug, one to
 * verbose, four to info, two to warn, and the rest to error, with or without a throwable.
 */
package logging;

import timber.log.Timber;

/**
 * The app's logger. Messages may carry String.format arguments; everything is handed on to
 * Timber, which writes only through the trees that the application plants.
 */
public class Logger2 {

    /**
     * Arguments are applied with String.format only when some are given, so debug("Saved %d
     * items", 3) writes Saved 3 items.
     */
    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logDebug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void logInfo(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void logWarning(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * Logs the throwable and its stack trace with no message of its own.
     */
    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void h(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void errorWithMessage(Throwable t, String message) {
        // With no arguments the message is not formatted, so a literal percent sign is written as
        // is.
        Timber.e(t, message);
    }

    public static void logError(String message) {
        // Error level without a throwable, so no stack trace is attached.
        Timber.e(message);
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logFormattedError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }
}

/*
 * Static logging entry points keyed by tag and message, plus overloads for exceptions and
 * throwables. onError forwards to the Exception overload of logError.
 */
package vip.gaus.drupal.pocket.util;

public class Logger {

    public static void logError(Exception e) {
    }

    public static void logError(String key, String message) {
    }


    public static void logInfo(String key, String message) {
    }


    public static void logWarning(String key, String message) {
    }

    public static void logDebug(String key, String message) {
    }

    public static void log(String key, String message) {
    }


    public static void logError(Throwable e) {
    }

    public static void onError(Exception e) {
        logError(e);
    }
}

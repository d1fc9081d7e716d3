/*
 * Logging entry points with empty bodies, so every call is discarded.
 */
package com.lanveren.util;

public class LogUtils {

    public static void logInfo(String tag, String msg) {
    }

    public static void logMessage(String msg) {
    }

    public static void logError(String tag, String msg) {
    }
}

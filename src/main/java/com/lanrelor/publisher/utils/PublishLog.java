/*
 * Logs under one fixed tag, with a static switch that setDebug flips. The switch gates only the
 * debug and info levels.
 */
package com.lanrelor.publisher.utils;

import android.util.Log;

/**
 * 发行SDK日志：debug/info 只在打开调试开关时输出，warn/error 总是输出
 */
public class PublishLog {
    private static final String TAG = "GaiaPublish";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Alias of i, logged at info level.
     */
    public static void info(String msg) {
        i(msg);
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        // Does nothing for null. Otherwise it logs at error level with the stack trace, whatever
        // the debug flag says.
        if (e != null) Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

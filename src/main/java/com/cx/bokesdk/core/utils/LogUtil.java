/*
 * Static logging front end with one tag: debug output depends on a process-wide flag set through
 * setDebug, while error and stack-trace output always goes to the Android log.
 */
package com.cx.bokesdk.core.utils;

import android.util.Log;

/**
 * 游戏壳日志：debug 只在打开调试开关时输出，error 总是输出
 */
public class LogUtil {
    private static final String TAG = "APP_GAIA_Songshu";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null", so a null argument still
        // produces a log line.
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        // A null throwable is ignored, and a null message is logged as "null" while the stack
        // trace is still attached.
        if (e != null) Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

/*
 * Static logger writing to Android Log under one tag; the printLog switch stays false until
 * setPrintLog is called.
 */
package com.lanrelor.reunion.utils;

import android.util.Log;

/**
 * 聚合SDK日志：i/info/debug 只在 ReunionConfig 打开日志时输出，warn/error 总是输出
 */
public class ReunionLog {
    private static final String TAG = "ReunionSDK";
    private static boolean printLog = false;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", so it logs instead of failing.
        if (printLog) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void debug(String msg) {
        if (printLog) Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Plain concatenation: either part that is null prints as "null".
     */
    public static void error(String msg, String detail) {
        Log.e(TAG, msg + " " + detail);
    }

    public static void printStackTrace(Throwable e) {
        // A null throwable is ignored, and a null exception message logs as "null" with the stack
        // trace attached.
        if (e != null) Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

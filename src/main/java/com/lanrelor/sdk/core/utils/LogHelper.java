/*
 * Filters debug and info against one shared volatile level and always writes errors, all under one
 * tag. String.valueOf lets a null message print as null instead of throwing.
 */
package com.lanrelor.sdk.core.utils;

import android.util.Log;

/**
 * SDK 日志：级别由 setLogLevel 控制（android.util.Log 的级别值），error 总是输出
 */
public class LogHelper {
    private static final String TAG = "LanrelorSdk";
    /**
     * Defaults to INFO, so debug is dropped until setLogLevel(Log.DEBUG) or lower; a level of WARN
     * drops both debug and info.
     */
    private static volatile int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String msg) {
        if (logLevel <= Log.DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        if (logLevel <= Log.INFO) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        // A null throwable logs the text null with no stack trace.
        printStackTrace(null == e ? null : e.getMessage(), e);
    }

    public static void printStackTrace(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}

// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport.CrashReport): keeps the crash context (app id, user,
// scene, user data) in memory and logs it; the test crashes crash the calling thread.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static String appId;
    private static String userId;
    private static int sceneTag;
    private static final Map<String, String> USER_DATA = new HashMap<>();

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.i("CrashReport", "Bugly init, appId " + id + (debug ? " (debug)" : ""));
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserSceneTag(Context context, int tag) {
        sceneTag = tag;
    }

    public static int getUserSceneTagId(Context context) {
        return sceneTag;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }

    public static synchronized String getUserData(Context context, String key) {
        return USER_DATA.get(key);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    public static void testANRCrash() {
        SystemClock.sleep(20000);
    }

    public static void testNativeCrash() {
        throw new Error("native crash test (no native code in this stand-in)");
    }
}

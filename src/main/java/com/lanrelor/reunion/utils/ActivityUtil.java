/*
 * Static state shared across the SDK: setActivity stores the activity and its application context.
 * Every preference read or write opens the private "reunion_sdk" file through that context.
 */
package com.lanrelor.reunion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持有当前游戏 Activity，并用它的应用上下文读写 SDK 的本地配置（SharedPreferences）。
 * 还没有 Activity 时读返回默认值，写被忽略。
 */
public class ActivityUtil {
    private static final String PREFS_NAME = "reunion_sdk";
    private static Activity activity;
    private static Context appContext;

    /**
     * A null argument is ignored, so the last activity stays current instead of being cleared.
     */
    public static void setActivity(Activity act) {
        if (act == null) return;
        activity = act;
        appContext = act.getApplicationContext();
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The lookup happens on each call through the application context, so it works whichever
     * activity is current; null means no non-null activity has been set yet.
     */
    private static SharedPreferences prefs() {
        if (appContext == null) {
            ReunionLog.warn("ActivityUtil: no activity set, preferences unavailable");
            return null;
        }
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        SharedPreferences.Editor editor = sp.edit();
        // Null removes the key, and Integer, Long, Boolean and Float keep their type. Anything
        // else is stored as its toString: a Double 2.5 becomes the string "2.5" and must be read
        // back with getString.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so the call doesn't
        // block.
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences sp = prefs();
        if (sp != null) sp.edit().remove(key).apply();
    }
}

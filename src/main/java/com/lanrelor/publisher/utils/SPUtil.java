/*
 * Wraps one private SharedPreferences file held in a static field. initSP must run before reads
 * and writes take effect, and put picks the typed writer from the value's runtime class.
 */
package com.lanrelor.publisher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 发行SDK本地存储；initSP 之前读取返回默认值、写入被忽略
 */
public class SPUtil {
    private static final String SP_NAME = "gaia_publish_sp";
    private static SharedPreferences sp;

    public static void initSP(Context context) {
        // Needs a non-null context; calling it again reopens the same file.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    /**
     * Integer、Boolean、Long、Float 按原类型保存，其他对象保存 toString() 的结果
     */
    public static void put(String key, Object value) {
        if (sp == null) {
            PublishLog.error("SPUtil put fail, sp is not init! key : " + key);
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // Example: put(k, 5) stores an int readable by getInt, but put(k, 5.0) is a Double and
        // falls through to the string "5.0". Short is not matched either.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // For null this calls putString with null, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }
}

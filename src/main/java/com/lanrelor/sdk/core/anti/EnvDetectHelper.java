/*
 * Three independent environment checks with no shared state: build tags plus known su paths, the
 * global USB-debugging setting, and a class lookup for two hooking frameworks. Each returns false
 * when nothing is found.
 */
package com.lanrelor.sdk.core.anti;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public class EnvDetectHelper {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    public static boolean isRooted(Context context) {
        // test-keys in the build tags counts as rooted without touching the file system.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Paths are tried in order; the first one that exists returns true.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** 是否打开了 USB 调试（adb） */
    public static boolean isDebugging(Context context) {
        if (context == null) {
            return false;
        }
        // The default of 0 means a missing setting reads as not debugging.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /** 是否装了 Xposed 之类的 hook 框架 */
    public static boolean isHooked() {
        for (String name : new String[]{"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"}) {
            try {
                // Loading with initialize=false runs no static initializers. Any Throwable,
                // including ClassNotFoundException, counts as that name being absent, and the next
                // one is tried.
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
}

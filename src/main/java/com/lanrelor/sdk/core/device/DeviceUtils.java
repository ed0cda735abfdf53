/*
 * Thin readers of Build fields and the http.agent system property, none of which needs a
 * permission.
 */
package com.lanrelor.sdk.core.device;

import android.content.Context;
import android.os.Build;

import com.lanrelor.sdk.core.utils.StringHelper;

public class DeviceUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUserAgent(Context context) {
        // A missing http.agent property gives an empty string.
        return StringHelper.nullToEmpty(System.getProperty("http.agent"));
    }

    /** 由系统构建信息拼出的设备串，不需要权限 */
    public static String getDeviceId() {
        // Fields are joined with |, so brand A, model B and fingerprint C give A|B|C; a null field
        // appears as the text null.
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
    }
}

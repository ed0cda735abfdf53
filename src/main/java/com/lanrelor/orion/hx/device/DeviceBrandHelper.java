/*
 * Gives the device brand, or the manufacturer name when the brand is empty, and never returns
 * null.
 */
package com.lanrelor.orion.hx.device;

import android.content.Context;
import android.os.Build;

import com.lanrelor.sdk.core.utils.StringHelper;

public class DeviceBrandHelper {

    /** 品牌为空时用厂商名 */
    public static String getBrand(Context context) {
        return StringHelper.isRealEmpty(Build.BRAND) ? StringHelper.nullToEmpty(Build.MANUFACTURER) : Build.BRAND;
    }
}

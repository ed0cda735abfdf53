/*
 * Turns booleans into 1/0 flags by delegating to ConvertHelper.
 */
package com.lanrelor.orion.sdk.core.utils;

public class ActivateUtils {

    /** true 为 1，false 为 0 */
    public static int toFlag(boolean value) {
        return ConvertHelper.boolToInt(value);
    }
}

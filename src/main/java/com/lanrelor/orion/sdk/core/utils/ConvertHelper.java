/*
 * Converts a boolean to 1 for true and 0 for false.
 */
package com.lanrelor.orion.sdk.core.utils;

public class ConvertHelper {

    public static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
}

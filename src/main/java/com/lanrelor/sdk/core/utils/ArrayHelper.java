/*
 * Treats a null array the same as a zero-length one.
 */
package com.lanrelor.sdk.core.utils;

public class ArrayHelper {

    public static boolean isEmptyArray(byte[] array) {
        return array == null || array.length == 0;
    }
}

/*
 * Reports only a null reference as null; it does not look inside strings or collections.
 */
package com.lanrelor.sdk.core.utils;

public class ObjectHelper {

    public static boolean isNull(Object o) {
        return o == null;
    }
}

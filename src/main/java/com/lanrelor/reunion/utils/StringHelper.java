/*
 * Emptiness check that also counts the text "null" in any case, such as " NULL ", as empty.
 */
package com.lanrelor.reunion.utils;

public class StringHelper {

    /** null、空白串或 "null" 都算空 */
    public static boolean isRealEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}

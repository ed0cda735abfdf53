/*
 * Null-tolerant string checks: isNull treats only null and "" as empty, while isRealEmpty also
 * treats whitespace-only text as empty.
 */
package com.lanrelor.sdk.core.utils;

public class StringHelper {

    /** null、空串或只有空白 */
    public static boolean isRealEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNull(String s) {
        return s == null || s.isEmpty();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** 去掉所有空白字符 */
    public static String trimAllBlank(String s) {
        // \s removes spaces, tabs and line breaks anywhere in the string, so " a b\n" becomes
        // "ab"; null stays null.
        return s == null ? null : s.replaceAll("\\s", "");
    }
}

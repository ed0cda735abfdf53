/*
 * String emptiness checks, all treating null as empty.
 */
package com.lanrelor.publisher.utils;

/**
 * 字符串判空工具
 */
public class CommonUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // trim strips characters at or below space, so "  " or "\t\n" count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNoneBlank(String... strs) {
        // No arguments or a null array gives false. Otherwise one blank element, as in ("a", " "),
        // makes the whole result false.
        if (strs == null || strs.length == 0) return false;
        for (String s : strs) {
            if (isBlank(s)) return false;
        }
        return true;
    }
}

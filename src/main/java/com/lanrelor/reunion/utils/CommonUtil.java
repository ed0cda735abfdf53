/*
 * Blank checks built on isBlank, which trims and tests the length; the varargs forms loop over the
 * array and treat a null array as blank.
 */
package com.lanrelor.reunion.utils;

/**
 * 字符串判空工具：null、空串和只含空白的串都算空
 */
public class CommonUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** 任一为空即 true；不传参数为 false */
    public static boolean isAnyBlank(String... strs) {
        if (strs == null) return true;
        for (String s : strs) {
            if (isBlank(s)) return true;
        }
        return false;
    }

    /**
     * Called with no arguments this returns true, and a null array gives false.
     */
    public static boolean isNoneBlank(String... strs) {
        return !isAnyBlank(strs);
    }

    /** 全部为空才 true；不传参数为 true */
    public static boolean isAllBlank(String... strs) {
        if (strs == null) return true;
        for (String s : strs) {
            if (isNotBlank(s)) return false;
        }
        return true;
    }
}

/*
 * Counts decimal digits, so 1000000000000 (13 digits) passes while a seconds value like 1000000000
 * (10 digits) fails.
 */
package com.lanrelor.sdk.core.utils;

public class TimeHelper {

    /** 毫秒时间戳：正数且为13位 */
    public static boolean isValidTime(long time) {
        return time > 0 && String.valueOf(time).length() == 13;
    }
}

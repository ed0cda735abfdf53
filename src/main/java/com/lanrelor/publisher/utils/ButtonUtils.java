/*
 * Debounces clicks using one shared record of the last view id and click time.
 */
package com.lanrelor.publisher.utils;

import android.os.SystemClock;

/**
 * 防连点：同一个控件在间隔内的第二次点击算作连点
 */
public class ButtonUtils {
    private static final long DIFF = 500;
    private static long lastClickTime = 0;
    private static int lastViewId = -1;

    public static boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // Example: view 7 clicked at 1000 ms and again at 1300 ms is fast, but a click at 1900 ms
        // is not. A click on any other id in between resets the check.
        boolean fast = lastViewId == viewId && now - lastClickTime < DIFF;
        // Updated even for a fast click, so taps every 400 ms keep counting as fast.
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}

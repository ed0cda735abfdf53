/*
 * Maps screen orientation codes to constants and back.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 屏幕方向：1 横屏，2 竖屏（与发行SDK的 ScreenOrientation 取值相同）
 */
public enum Orientation {
    LAND(1),
    PORT(2);

    private int orientation;

    Orientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** 未知取值返回 null */
    public static Orientation getValue(int orientation) {
        // A code of 0, which CachedAppInfo holds when screenOrientation is missing, matches no
        // constant, so the result is null.
        for (Orientation o : values()) {
            if (o.orientation == orientation) {
                return o;
            }
        }
        return null;
    }
}

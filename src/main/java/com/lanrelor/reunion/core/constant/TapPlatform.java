/*
 * Single constant carrying numeric platform code 100025, read through getCode().
 */
package com.lanrelor.reunion.core.constant;

public enum TapPlatform {
    TAP_TAP(100025, "taptap");

    private int code;

    TapPlatform(int code, String platform) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

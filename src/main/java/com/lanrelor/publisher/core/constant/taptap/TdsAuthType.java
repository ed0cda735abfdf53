/*
 * Maps each auth platform to the fixed lowercase name that getAuthName returns, taptap or gaia.
 */
package com.lanrelor.publisher.core.constant.taptap;

/**
 * TDS(LeanCloud) 三方授权平台：TAP_TAP 为TapTap账号，GAIA 为发行平台自身账号
 */
public enum TdsAuthType {
    TAP_TAP("taptap"),
    GAIA("gaia");

    private final String authName;

    TdsAuthType(String authName) {
        this.authName = authName;
    }

    public String getAuthName() {
        return authName;
    }
}

/*
 * Purpose of an SMS verification code, sent as its int value from 1 to 4.
 */
package com.lanrelor.publisher.account.core.constant;

/**
 * 短信验证码用途
 */
public enum VerifyType {
    LOGIN(1),
    BIND_MOBILE(2),
    RESET_PWD(3),
    CHANGE_MOBILE(4);

    private final int value;

    VerifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

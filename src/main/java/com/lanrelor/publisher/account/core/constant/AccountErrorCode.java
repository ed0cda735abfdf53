/*
 * Named error codes from the account API, each with its numeric value.
 */
package com.lanrelor.publisher.account.core.constant;

/**
 * 账号接口错误码
 */
public enum AccountErrorCode {
    /**
     * 登录失效，需要重新登录
     */
    ACCOUNT_NEED_LOGIN(2009);

    private final int code;

    AccountErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

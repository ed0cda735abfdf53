/*
 * Pairs each numeric result code with its message: 1000 success, 1001 network request failure,
 * 2009 login expired.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 返回值
 */
public enum ResultCode {
    /**
     * 成功
     */
    SUCCESS(1000, "success"),
    /**
     * 连接失败
     */
    REQUEST_ERROR(1001, "网络异常，请稍候重试！"),
    ACCOUNT_NEED_LOGIN(2009, "登录失效");

    private int code;
    private String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Pairs a numeric result code with a user-facing message: 1000 for success and 1001 for a network
 * failure that can be retried.
 */
package com.lanrelor.publisher.core.constant;

/**
 * 请求结果码
 */
public enum ResultCode {
    SUCCESS(1000, "success"),
    OPERATE_ERROR(1001, "网络异常，请稍候重试！");

    private final int code;
    private final String message;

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

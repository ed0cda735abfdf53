package com.cx.bokesdk.core.constant;

/**
 * Pairs each numeric result code with a display message: 1000 success, 1001 network error, 1002
 * bad response, and 3006 and 3007 for recharge limits.
 */
public enum AppResultCode {
    SUCCESS(1000, "success"),
    REQUEST_ERROR(1001, "网络异常，请稍候重试！"),
    SERVER_RESULT_ERROR(1002, "response error! please try again later."),
    INFULL_DAILY_LIMIT(3006, "您的充值金额达到单次充值限制，请更换充值金额"),
    INFULL_MONTH_LIMIT(3007, "您当月累积充值金额达到充值限制");

    private int code;
    private String msg;

    private AppResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }
}

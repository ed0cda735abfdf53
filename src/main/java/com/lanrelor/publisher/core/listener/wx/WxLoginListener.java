/*
 * Success yields a string code; an error is reported as an int code.
 */
package com.lanrelor.publisher.core.listener.wx;

/**
 * 微信登录回调
 */
public interface WxLoginListener {
    void onSuccess(String code);

    void onError(int code);
}

/*
 * Success yields an openId and an accessToken; an error carries only an int code.
 */
package com.lanrelor.publisher.core.listener.qq;

/**
 * QQ登录回调
 */
public interface QqLoginListener {
    void onSuccess(String openId, String accessToken);

    void onError(int code);
}

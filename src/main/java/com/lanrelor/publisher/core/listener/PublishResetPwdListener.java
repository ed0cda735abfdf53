/*
 * Success carries no data; failure carries a message string.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 找回密码回调
 */
public interface PublishResetPwdListener {
    void onSuccess();

    void onFailed(String msg);
}

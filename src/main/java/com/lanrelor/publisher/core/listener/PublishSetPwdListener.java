/*
 * Two outcomes: onSuccess without data, or onFailed with a message.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 设置密码回调
 */
public interface PublishSetPwdListener {
    void onSuccess();

    void onFailed(String msg);
}

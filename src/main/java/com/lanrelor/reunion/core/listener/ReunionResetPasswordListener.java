/*
 * A bare success, otherwise a failure message string.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 找回密码结果
 */
public interface ReunionResetPasswordListener {
    void onSuccess();

    void onFailed(String msg);
}

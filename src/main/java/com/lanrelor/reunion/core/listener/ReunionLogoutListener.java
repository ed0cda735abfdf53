/*
 * A bare success, otherwise a failure message string.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 登出结果
 */
public interface ReunionLogoutListener {
    void onSuccess();

    void onFailed(String msg);
}

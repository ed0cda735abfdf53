/*
 * Plain pair of success, or failure with a message, for the logout result.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 登出回调
 */
public interface PublishLogoutListener {
    void onSuccess();

    void onFailed(String msg);
}

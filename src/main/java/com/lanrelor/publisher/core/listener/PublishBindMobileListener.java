/*
 * On success the bound mobile number is handed back; a failure carries a message.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 绑定手机号回调
 */
public interface PublishBindMobileListener {
    void onSuccess(String mobile);

    void onFailed(String msg);
}

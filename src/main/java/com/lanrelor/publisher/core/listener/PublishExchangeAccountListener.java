/*
 * Plain pair of success, or failure with a message, for the account exchange result.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 切换账号回调
 */
public interface PublishExchangeAccountListener {
    void onSuccess();

    void onFailed(String msg);
}

/*
 * Callback for ad SDK initialisation, giving either success or an error code and message.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 广告SDK初始化结果
 */
public interface AdInitListener {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}

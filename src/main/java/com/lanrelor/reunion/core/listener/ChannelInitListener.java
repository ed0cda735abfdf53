/*
 * Receives one outcome: a bare success, or an integer error code with a message.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 渠道SDK初始化结果
 */
public interface ChannelInitListener {
    void onSuccess();

    void onFailed(int errorCode, String msg);
}

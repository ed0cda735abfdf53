/*
 * Success, cancel and error each carry the platform order number; there is no pending state.
 */
package com.lanrelor.publisher.core.listener.douyin;

/**
 * 抖音支付回调
 */
public interface DyPayListener {
    void onSuccess(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(int errorCode, String errorMsg, String platformOrderNo);
}

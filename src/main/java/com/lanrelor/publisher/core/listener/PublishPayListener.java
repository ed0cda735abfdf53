/*
 * onDealing separates a still-pending payment from success, cancel and error.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 支付结果回调
 */
public interface PublishPayListener {
    void onSuccess();

    void onCancel();

    void onDealing();

    void onError(String msg);
}

/*
 * Every outcome, including pending through onDealing, carries the platform order number of the
 * payment.
 */
package com.lanrelor.publisher.core.listener.alipay;

/**
 * 支付宝支付回调
 */
public interface PublishAliPayPayListener {
    void onSuccess(String platformOrderNo);

    void onDealing(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(int errorCode, String errorMsg, String platformOrderNo);
}

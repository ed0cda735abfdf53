/*
 * Success, cancel and error each carry the platform order number; an error adds a code and a
 * message.
 */
package com.lanrelor.publisher.core.listener.wx;

/**
 * 微信支付回调
 */
public interface WxPayListener {
    void onSuccess(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(int errorCode, String errorMsg, String platformOrderNo);
}

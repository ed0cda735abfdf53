/*
 * Failure uses a flag to tell user cancellation apart from other errors.
 */
package com.lanrelor.publisher.core.listener.alipay;

/**
 * 支付宝授权回调
 */
public interface PublishAliPayAuthListener {
    void onSuccess(String authCode);

    void onFail(boolean cancel, String failReason);
}

/*
 * All outcomes carry the platform order number; an error has a message but no code.
 */
package com.lanrelor.publisher.core.listener.unionpay;

/**
 * 银联/云闪付支付回调
 */
public interface UnionPayListener {
    void onSuccess(String platformOrderNo);

    void onCancel(String platformOrderNo);

    void onError(String errorMsg, String platformOrderNo);
}

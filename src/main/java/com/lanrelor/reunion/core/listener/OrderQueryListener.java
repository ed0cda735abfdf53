/*
 * Bare success, or a failure carrying an integer code and a message.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 订单支付结果查询
 */
public interface OrderQueryListener {
    void onSuccess();

    void onFail(int errorCode, String message);
}

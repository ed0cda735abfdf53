/*
 * Passes the created PayResult on success, otherwise an integer error code and a message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.response.PayResult;

/**
 * 下单结果
 */
public interface PayResultListener {
    void onOrderCreated(PayResult payResult);

    void onFail(int errorCode, String message);
}

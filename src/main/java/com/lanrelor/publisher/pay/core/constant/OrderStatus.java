/*
 * Integer order states: new, succeeded, failed, and payment result received.
 */
package com.lanrelor.publisher.pay.core.constant;

public interface OrderStatus {
    /**
     * 新订单
     */
    int NEW_ORDER = 0;

    /**
     * 交易成功
     */
    int SUCCESS = 1;

    /**
     * 交易失败
     */
    int FAIL = 2;

    /**
     * 已接收支付结果
     */
    int RECEIPT_SUCCESS = 3;
}

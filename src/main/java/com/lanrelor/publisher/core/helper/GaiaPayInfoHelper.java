/*
 * Holds at most one in-flight order and its listener in a static slot. initPayInfo replaces any
 * previous pair, and getPayInfo peeks without clearing. getAndResetPayInfo hands the pair out
 * once, and only when the platform order number matches, so a result that arrives twice or for
 * another order gets null.
 */
package com.lanrelor.publisher.core.helper;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.PublishPayListener;

/**
 * 当前支付的订单与回调，支付结果按平台订单号取回一次
 */
public class GaiaPayInfoHelper {
    private static PayInfo payInfo;

    public static class PayInfo {
        private final OrderInfo currentOrderInfo;
        private final PublishPayListener currentPayListener;

        /**
         * Package-private constructor: instances are only created through initPayInfo.
         */
        PayInfo(OrderInfo orderInfo, PublishPayListener listener) {
            this.currentOrderInfo = orderInfo;
            this.currentPayListener = listener;
        }

        public OrderInfo getCurrentOrderInfo() {
            return currentOrderInfo;
        }

        public PublishPayListener getCurrentPayListener() {
            return currentPayListener;
        }
    }

    public static void resetPayInfo() {
        payInfo = null;
    }

    public static void initPayInfo(OrderInfo orderInfo, PublishPayListener listener) {
        payInfo = new PayInfo(orderInfo, listener);
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 订单号与当前订单一致时取出并清除，否则返回 null
     */
    public static PayInfo getAndResetPayInfo(String platformOrderNo) {
        PayInfo current = payInfo;
        if (current == null || current.getCurrentOrderInfo() == null || platformOrderNo == null
                || !platformOrderNo.equals(current.getCurrentOrderInfo().getPlatformOrderNo())) {
            return null;
        }
        // The slot is cleared before returning, so a second call with the same number yields null.
        payInfo = null;
        return current;
    }
}

package com.cx.bokesdk.core.listener;

import com.cx.bokesdk.core.response.CreateOrderResponse;

/**
 * desc：创建订单接口返回结果监听.
 */
public interface CreateOrderListener {
    /**
     * Per call, either onSuccess or onFail is expected, followed by onFinish.
     */
    void onSuccess(CreateOrderResponse response);

    void onFail(int code, String msg);

    void onFinish();
}

/*
 * Adapter contract for the AliPay integration. One call opens account authorization and one pays a
 * prepared order, each with its own listener type.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayAuthListener;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;

/**
 * 支付宝：账号授权、支付
 */
public interface IAliPayAdapter {

    void openAliAuthScheme(Activity activity, PublishAliPayAuthListener listener);

    /**
     * Takes an order already built by the caller, plus the activity to launch from.
     */
    void doAliPay(Activity activity, OrderInfo orderInfo, PublishAliPayPayListener listener);
}

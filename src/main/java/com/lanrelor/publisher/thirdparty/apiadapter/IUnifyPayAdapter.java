/*
 * Adapter contract for union pay launched through a mini program. doPay starts the payment, and
 * handlePayResp takes the BaseResp type from the WeChat open SDK.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 银联（经微信小程序）支付；结果由 WXEntryActivity 交回 handlePayResp
 */
public interface IUnifyPayAdapter {

    void doPay(Activity activity, OrderInfo orderInfo, UnionPayListener listener);

    void handlePayResp(Activity activity, BaseResp resp);
}

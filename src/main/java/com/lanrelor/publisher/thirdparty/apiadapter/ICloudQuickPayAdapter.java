/*
 * Adapter contract for cloud quick pay. It is split into starting a payment for an order and
 * receiving the activity result that follows.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;

/**
 * 云闪付支付；结果由 PublishPayActivity.onActivityResult 交回
 */
public interface ICloudQuickPayAdapter {

    void doPay(Activity activity, OrderInfo orderInfo, UnionPayListener listener);

    /**
     * Needs the host activity's results passed in, since doPay itself returns nothing.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

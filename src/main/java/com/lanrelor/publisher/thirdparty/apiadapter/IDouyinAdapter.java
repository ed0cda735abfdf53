/*
 * Adapter contract for Douyin pay. init takes an activity and the client key; doPay pays an order
 * and reports to a DyPayListener.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.douyin.DyPayListener;

/**
 * 抖音支付
 */
public interface IDouyinAdapter {

    void init(Activity activity, String clientKey);

    void doPay(Activity activity, OrderInfo orderInfo, DyPayListener listener);
}

/*
 * Channel payment contract in two steps: openPayPage chooses a method and reports to a
 * ChannelSelectPayListener, then pay charges an order and reports to a ReunionPayListener.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

/**
 * 渠道支付：选择支付方式（onConfirm 的 JSON 带 infullType 和 packageData），再用下好的订单支付
 */
public interface IPayAdapter {

    /**
     * orderInfo 为 null 时只选择支付方式
     */
    void openPayPage(Activity activity, OrderInfo orderInfo, ChannelSelectPayListener listener);

    /**
     * Takes an order that already exists; the outcome goes to the given listener.
     */
    void pay(Activity activity, OrderInfo orderInfo, ReunionPayListener listener);
}

/*
 * Contract for a payment module with two entry points. pay takes an OrderInfo and reports the
 * result to a PublishPayListener. openPayPage reports the picked pay type through a
 * PublishSelectPayListener.
 */
package com.lanrelor.publisher.funcmodule;

import android.app.Activity;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;

public interface IPayModule {
    void pay(Activity activity, OrderInfo orderInfo, PublishPayListener publishPayListener);

    /**
     * 打开支付方式选择页：商品id、商品名、金额(分)
     */
    void openPayPage(Activity activity, String productionId, String productionName, int amount, PublishSelectPayListener selectPayListener);
}

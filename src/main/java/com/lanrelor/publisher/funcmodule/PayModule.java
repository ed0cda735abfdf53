/*
 * Starts the payment screen in two modes: openPayPage lets the user pick a payment type for a
 * named product and price, and pay handles a concrete order. Both validate their inputs, store the
 * payment data and listener in static holders (PayState fields, or GaiaPayInfoHelper), then launch
 * PublishPayActivity with the target dialog in the intent. The data is stored before the activity
 * is started, and the private startActivity adds a fade transition to both launches.
 */
package com.lanrelor.publisher.funcmodule;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.hx.state.PayState;
import com.lanrelor.publisher.pay.view.PublishPayActivity;
import com.lanrelor.publisher.utils.PublishLog;

public class PayModule implements IPayModule {

    @Override
    public void openPayPage(
            Activity activity,
            String serviceName,
            String serviceDescription,
            int price,
            PublishSelectPayListener selectPayListener) {
        // The listener is checked first because every later failure is reported through it;
        // without one the failure can only be logged.
        if (selectPayListener == null) {
            PublishLog.error("[PayModuleProvider->openPayPage fail, publishSelectPayListener is null]");
            return;
        }
        if (activity == null) {
            PublishLog.error("[PayModuleProvider->openPayPage fail, activity is null]");
            selectPayListener.onFailed("打开支付页面异常，参数为空！");
            return;
        }
        // 支付信息初始化
        PayState.payInfo = new PayInfo();
        // A new PayInfo replaces any earlier one and the listener is kept statically beside it, so
        // a second call before the first page is done overwrites both.
        PayState.payInfo.setProductionId(serviceName);
        PayState.payInfo.setProductionName(serviceDescription);
        PayState.payInfo.setOrderAmount(price);
        PayState.listener = selectPayListener;
        // 进入支付页
        Intent intent = new Intent(activity, PublishPayActivity.class);
        // fromDialog is 0 from both entry points; targetDialog is SELECT_PAY_TYPE here and PAY in
        // pay, which is the only difference between the two launches.
        intent.putExtra("fromDialog", 0);
        intent.putExtra("targetDialog", DialogType.SELECT_PAY_TYPE);
        startActivity(activity, intent);
    }

    private void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it must follow
        // startActivity; both animation ids are looked up by resource name at run time.
        activity.overridePendingTransition(RViewHelper.getAnimIdByName("gp_anim_fade_in"),
                RViewHelper.getAnimIdByName("gp_anim_fade_out"));
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PublishPayListener publishPayListener) {
        if (publishPayListener == null) {
            PublishLog.error("[PayModuleProvider->pay fail, publishSelectPayListener is null]");
            return;
        }
        if (activity == null) {
            PublishLog.error("[PayModuleProvider->pay fail, activity is null]");
            publishPayListener.onError("支付异常，参数为空！");
            return;
        }
        if (orderInfo == null) {
            PublishLog.error("[PayModuleProvider->pay fail, orderInfo is null]");
            publishPayListener.onError("支付异常，订单参数为空！");
            return;
        }
        // 支付信息初始化
        GaiaPayInfoHelper.resetPayInfo();
        // resetPayInfo runs before initPayInfo, so the helper is reset before the new order and
        // listener are stored.
        GaiaPayInfoHelper.initPayInfo(orderInfo, publishPayListener);

        // 进入支付页
        Intent intent = new Intent(activity, PublishPayActivity.class);
        intent.putExtra("fromDialog", 0);
        intent.putExtra("targetDialog", DialogType.PAY);
        startActivity(activity, intent);
    }
}

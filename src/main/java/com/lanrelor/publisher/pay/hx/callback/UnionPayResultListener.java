/*
 * Relays UnionPay results for an order to the pay listener stored in GaiaPayInfoHelper, looked up
 * by platform order number through getAndResetPayInfo. A callback with no stored pay info does
 * nothing. The activity argument is not kept, because PublishPayActivity calls finish() before it
 * starts this payment.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 银联支付回调
 */
public class UnionPayResultListener implements UnionPayListener {
    public UnionPayResultListener(PublishPayActivity activity) {
    }

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
    }

    @Override
    public void onError(String errorMsg, String platformOrderNo) {
        // Both the message and the order number are logged, but only the message goes on to the
        // pay listener.
        PublishLog.error(String.format("[PublishPayActivity->handleUnionWxPay onError, errorMsg-%s, platformOrderNo-%s]", errorMsg, platformOrderNo));
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onError(errorMsg);
        }
    }

    @Override
    public void onSuccess(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onSuccess();
        }
    }
}

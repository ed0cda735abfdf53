/*
 * Relays Douyin pay results for an order to the pay listener stored in GaiaPayInfoHelper, looked
 * up by platform order number through getAndResetPayInfo. A callback with no stored pay info for
 * the order does nothing. The activity argument is not kept, because PublishPayActivity calls
 * finish() before it starts this payment.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.douyin.DyPayListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 抖音支付回调
 */
public class DyPayResultListener implements DyPayListener {
    public DyPayResultListener(PublishPayActivity activity) {
    }

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, String platformOrderNo) {
        // Only the order number is logged, and errorCode is dropped; the pay listener receives
        // just errorMsg.
        PublishLog.error(String.format("[PublishPayActivity->dyPay onError, platformOrderNo-%s]", platformOrderNo));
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

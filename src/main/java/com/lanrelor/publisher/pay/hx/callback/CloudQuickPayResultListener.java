/*
 * Relays cloud quick pay results for an order to the pay listener stored in GaiaPayInfoHelper,
 * then closes the pay activity. Unlike the other payment callbacks, it keeps the activity, because
 * PublishPayActivity stays open during this payment so the result can return through its
 * onActivityResult.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.unionpay.UnionPayListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 云闪付回调，回调后关闭支付页面
 */
public class CloudQuickPayResultListener implements UnionPayListener {

    /**
     * The page that started the payment, which each callback finishes.
     */
    public final PublishPayActivity activity;

    public CloudQuickPayResultListener(PublishPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
        // Finishing runs even when no pay info is found, so the page closes on every outcome.
        activity.finish();
    }

    @Override
    public void onError(String errorMsg, String platformOrderNo) {
        PublishLog.error(String.format("[PublishPayActivity->cloudQuickPay onError, errorMsg-%s, platformOrderNo-%s]", errorMsg, platformOrderNo));
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onError(errorMsg);
        }
        activity.finish();
    }

    @Override
    public void onSuccess(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onSuccess();
        }
        activity.finish();
    }
}

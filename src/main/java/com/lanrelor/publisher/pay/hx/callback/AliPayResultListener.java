/*
 * Relays Alipay results for an order to the pay listener stored with that order in
 * GaiaPayInfoHelper. Each callback looks up the pay info by platform order number through
 * getAndResetPayInfo and forwards the matching outcome to getCurrentPayListener(). When no pay
 * info is found, the callback does nothing. The activity passed to the constructor is not kept,
 * because PublishPayActivity calls finish() before it starts Alipay.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 支付宝支付回调
 */
public class AliPayResultListener implements PublishAliPayPayListener {

    public  AliPayResultListener(PublishPayActivity activity){}


    @Override
    public void onCancel(String platformOrderNo) {
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onCancel();
        }
    }

    @Override
    public void onDealing(String platformOrderNo) {
        PublishLog.error("[PublishPayActivity->aliPay onDealing]");
        GaiaPayInfoHelper.PayInfo payInfo = GaiaPayInfoHelper.getAndResetPayInfo(platformOrderNo);
        if (payInfo != null) {
            payInfo.getCurrentPayListener().onDealing();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, String platformOrderNo) {
        // Only the message reaches the pay listener; the error code and order number appear only
        // in this log line.
        PublishLog.error(String.format("[PublishPayActivity->aliPay onError, errorCode-%s, errorMsg-%s, platformOrderNo-%s]", errorCode, errorMsg, platformOrderNo));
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

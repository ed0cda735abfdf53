/*
 * Shows the pay type selection dialog once the app config refresh started by PublishPayActivity
 * completes, using the product info copied there.
 */
package com.lanrelor.publisher.pay.hx.callback;

import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.listener.CommonListener;
import com.lanrelor.publisher.pay.hx.view.PayDialog;
import com.lanrelor.publisher.pay.view.PublishPayActivity;

/**
 * 应用配置刷新完成后弹出选择支付方式弹框
 */
public class PayDialogFinishListener implements CommonListener {

    public final PublishPayActivity activity;
    public final PayInfo payInfo;
    public PayDialogFinishListener(PublishPayActivity activity, PayInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void onFinish() {
        // fromDialog is read when onFinish runs, so a newer intent handled in the meantime changes
        // it.
        new PayDialog(activity, null, PublishPayActivity.fromDialog, payInfo).show();
    }
}

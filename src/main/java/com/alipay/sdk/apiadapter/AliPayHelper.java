/*
 * Starts an Alipay payment for one order and reports its outcome to a PublishAliPayPayListener.
 * The constructor takes the order string from orderInfo.getInfullData() and builds a PayTask, so
 * the Context must be an Activity. doPay runs the blocking payV2 call on a new thread and posts
 * result handling back through a Handler bound to the calling thread. doPay must therefore be
 * called on a thread with a Looper, and the listener is called there.
 */
package com.alipay.sdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;

import java.util.Map;

/**
 * <pre>
 * AliPayHelper
 * <p/>
 * <p/>
 * 功能： 支付宝工具类
 * <p/>
 * </pre>
 */
public class AliPayHelper {
    private OrderInfo orderInfo;
    private PublishAliPayPayListener mPayListener;

    private String mParams;
    private PayTask mPayTask;

    /**
     * Codes passed to onError: 1 for a null result map, 2 for any unrecognised status, 3 for
     * status 6002.
     */
    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    public AliPayHelper(Context context, OrderInfo orderInfo, PublishAliPayPayListener payListener) {
        this.orderInfo = orderInfo;
        this.mParams = orderInfo.getInfullData();
        mPayListener = payListener;
        mPayTask = new PayTask((Activity) context);
    }

    public void doPay() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = mPayTask.payV2(mParams, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the result is dropped after the payment has already
                        // run.
                        if (mPayListener == null) {
                            return;
                        }

                        if (result == null) {
                            mPayListener.onError(ERROR_RESULT, "支付结果为空", orderInfo.getPlatformOrderNo());
                            return;
                        }

                        String resultStatus = result.get("resultStatus");

                        String resultMsg = result.get("memo");

                        // E.g. 9000 gives onSuccess, 8000 onDealing, 6001 onCancel and 6002 a
                        // network error. A missing status is null and, like any other value, falls
                        // to ERROR_PAY with the memo text, which may itself be null.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            mPayListener.onSuccess(orderInfo.getPlatformOrderNo());
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            mPayListener.onDealing(orderInfo.getPlatformOrderNo());
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            mPayListener.onCancel(orderInfo.getPlatformOrderNo());
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            mPayListener.onError(ERROR_NETWORK, "网络连接异常", orderInfo.getPlatformOrderNo());
                        } else {
                            mPayListener.onError(ERROR_PAY, resultMsg, orderInfo.getPlatformOrderNo());
                        }
                    }
                });
            }
        }).start();

    }
}

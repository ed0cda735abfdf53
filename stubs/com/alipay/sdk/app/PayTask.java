// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): the cashier opens and the player leaves it unpaid
// (resultStatus 6001) unless a test calls setPaidForTest(true) (9000); an order string without out_trade_no,
// total_amount and sign is refused (4001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: makes the stand-in cashier complete payments. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /**
     * Alipay's payV2 opens the cashier and blocks until the user leaves it; this stub returns at
     * once from the order text and ignores showPayLoading.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status;
        String memo;
        if (activity == null || orderInfo == null || !orderInfo.contains("out_trade_no") || !orderInfo.contains("total_amount")
                || !orderInfo.contains("sign=")) {
            status = "4001";
            memo = "订单参数错误";
        } else if (paid) {
            status = "9000";
            memo = "";
        } else {
            status = "6001";
            memo = "用户中途取消";
        }
        result.put("resultStatus", status);
        result.put("memo", memo);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        return result;
    }
}

/*
 * A single callback that passes an order number string and a JSON object of extra information.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 补单通知：用平台订单号替换游戏订单
 */
public interface ReunionOrderListener {
    void onReplaceOrder(String cpOrderNo, JSONObject extraInfo);
}

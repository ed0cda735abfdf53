/*
 * Builds the whole order body once in the constructor and returns that same JSONObject on every
 * toJsonObject call; only the async flag decides the message type.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单：同步（274，游戏给出订单号）或异步（297，服务器分配订单号）
 */
public class PayOrderRequest extends BaseRequest {
    private final boolean async;
    /**
     * A single shared instance: any change a caller makes to the returned object shows up in later
     * calls and in the sent body.
     */
    private final JSONObject json = new JSONObject();

    public PayOrderRequest(boolean async, int infullType, String packageData, String appOrderNo, String productId,
                           String productName, int amount, String notifyUrl, String returnUrl, String expandData,
                           int addictLimitFlag, int cpUserId, JSONObject extraInfo) {
        this.async = async;
        try {
            // Null string arguments or a null extraInfo are left out of the body, while the
            // numeric keys always appear. The keys are set in one chain, so an exception would
            // skip every key after the failing one.
            json.put("infullType", infullType).put("packageData", packageData).put("appOrderNo", appOrderNo)
                    .put("productId", productId).put("productName", productName).put("amount", amount)
                    .put("notifyUrl", notifyUrl).put("returnUrl", returnUrl).put("expandData", expandData)
                    .put("addictLimitFlag", addictLimitFlag).put("cpUserId", cpUserId).put("extraInfo", extraInfo);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public int getMsgType() {
        return async ? 297 : 274;
    }

    @Override
    public JSONObject toJsonObject() {
        return json;
    }
}

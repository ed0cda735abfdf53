/*
 * Immutable request that passes an order number together with the purchase data and its signature
 * as strings, sent as message type 266; the response class is left to BaseRequest.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptRequest extends BaseRequest {
    private final String orderNo;
    private final String purchaseData;
    private final String dataSignature;

    public ReceiptRequest(String orderNo, String purchaseData, String dataSignature) {
        this.orderNo = orderNo;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

    @Override
    public int getMsgType() {
        return 266;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Any null string among the three is left out of the body.
            json.put("orderNo", orderNo).put("purchaseData", purchaseData).put("dataSignature", dataSignature);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

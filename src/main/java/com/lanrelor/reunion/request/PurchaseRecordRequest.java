/*
 * Request for one product id, sent as message type 299; a null id yields an empty body, since
 * org.json drops null values.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRecordRequest extends BaseRequest {
    private final String productId;

    public PurchaseRecordRequest(String productId) {
        this.productId = productId;
    }

    @Override
    public int getMsgType() {
        return 299;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

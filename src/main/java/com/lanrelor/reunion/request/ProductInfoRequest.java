/*
 * Immutable request for one product, identified by app id and product id, sent as message type
 * 298; the response class is left to BaseRequest.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoRequest extends BaseRequest {
    private final String appId;
    private final String productId;

    public ProductInfoRequest(String appId, String productId) {
        this.appId = appId;
        this.productId = productId;
    }

    @Override
    public int getMsgType() {
        return 298;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A null appId or productId leaves that key out of the body.
            json.put("appId", appId).put("productId", productId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

/*
 * Immutable request with an app id and an integer type, sent as message type 268; the response
 * class is left to BaseRequest.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitRequest extends BaseRequest {
    private final String appId;
    private final int type;

    public PayLimitRequest(String appId, int type) {
        this.appId = appId;
        this.type = type;
    }

    @Override
    public int getMsgType() {
        return 268;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A null appId drops that key, leaving only type in the body.
            json.put("appId", appId).put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

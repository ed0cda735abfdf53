/*
 * Request naming one platform order number, sent as message type 270; a null number gives an empty
 * body because the null value is dropped.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderRequest extends BaseRequest {
    private final String platformOrderNo;

    public QueryOrderRequest(String platformOrderNo) {
        this.platformOrderNo = platformOrderNo;
    }

    @Override
    public int getMsgType() {
        return 270;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("platformOrderNo", platformOrderNo);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

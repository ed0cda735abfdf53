/*
 * Request payload for the pay activity config, carrying only apcId, which is both signed and sent
 * as the function-message JSON.
 */
package com.lanrelor.publisher.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActConfigRequest extends FuncMsg {
    private final int apcId;

    public PayActConfigRequest(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 304;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // The same single-field body becomes the signed parameters; a field added here is
            // signed too.
            json.put("apcId", apcId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

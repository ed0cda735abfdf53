/*
 * Request holding a single int apcId, sent under message type 401.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomUserRequest extends FuncMsg {
    private final int apcId;

    public RandomUserRequest(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 401;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Only this one key is written, and as an int it cannot be dropped, so the body is
            // always of the form {"apcId": n}.
            json.put("apcId", apcId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

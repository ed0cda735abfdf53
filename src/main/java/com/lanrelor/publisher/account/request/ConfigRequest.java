/*
 * Immutable request carrying an int apcId and an int type code under message type 410.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends FuncMsg {
    private final int apcId;
    private final int type;

    public ConfigRequest(int apcId, int type) {
        this.apcId = apcId;
        this.type = type;
    }

    @Override
    public int getMsgType() {
        return 410;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Neither value can be null, so the body always has exactly the two keys apcId and
            // type.
            json.put("apcId", apcId).put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

/*
 * Request payload for the app config, carrying apcId and mediaId. Both values are signed through
 * FuncMsg.getSignParams and are sent as the JSON string.
 */
package com.lanrelor.publisher.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigRequest extends FuncMsg {
    private final int apcId;
    private final int mediaId;

    public AppConfigRequest(int apcId, int mediaId) {
        this.apcId = apcId;
        this.mediaId = mediaId;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // This body is also the signed parameter set, so any field added here joins the
            // signature. With literal keys and int values, put cannot throw here.
            json.put("apcId", apcId).put("mediaId", mediaId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

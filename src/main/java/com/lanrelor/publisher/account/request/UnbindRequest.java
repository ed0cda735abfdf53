/*
 * Carries an appId string and an accessToken as message type 406; here the app identifier is a
 * String keyed appId, not the int apcId used by most requests in this package.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindRequest extends FuncMsg {
    private final String appId;
    private final String accessToken;

    public UnbindRequest(String appId, String accessToken) {
        this.appId = appId;
        this.accessToken = accessToken;
    }

    @Override
    public int getMsgType() {
        return 406;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Both values are strings, so either one being null removes its key from the body.
            json.put("appId", appId).put("accessToken", accessToken);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

/*
 * Carries six account-change values and serializes them as one flat JSON object under message type
 * 407; every field is fixed at construction, so each instance always encodes the same request.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccountRequest extends FuncMsg {
    private final String account;
    private final String authToken;
    private final int apcId;
    private final int authType;
    private final String extraId;
    private final String grayId;

    public ChangeAccountRequest(String account, String authToken, int apcId, int authType, String extraId, String grayId) {
        this.account = account;
        this.authToken = authToken;
        this.apcId = apcId;
        this.authType = authType;
        this.extraId = extraId;
        this.grayId = grayId;
    }

    @Override
    public int getMsgType() {
        return 407;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Keys match the field names; org.json's put with a null value removes the key, so a
            // null String such as extraId or grayId is left out of the body rather than sent as
            // null.
            json.put("account", account).put("authToken", authToken).put("apcId", apcId).put("authType", authType)
                    .put("extraId", extraId).put("grayId", grayId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

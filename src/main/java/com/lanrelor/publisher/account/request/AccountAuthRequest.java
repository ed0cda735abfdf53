/*
 * Request message that carries openId, authToken, apcId, authType, appId and accessToken.
 * getMsgType returns the fixed code 403, and toJsonObject builds the body from the constructor
 * values.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthRequest extends FuncMsg {
    private final String openId;
    private final String authToken;
    private final int apcId;
    private final int authType;
    private final String appId;
    private final String accessToken;

    public AccountAuthRequest(String openId, String authToken, int apcId, int authType, String appId, String accessToken) {
        this.openId = openId;
        this.authToken = authToken;
        this.apcId = apcId;
        this.authType = authType;
        this.appId = appId;
        this.accessToken = accessToken;
    }

    @Override
    public int getMsgType() {
        return 403;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("openId", openId).put("authToken", authToken).put("apcId", apcId).put("authType", authType)
                    .put("appId", appId).put("accessToken", accessToken);
        } catch (JSONException ignored) {
        }
        // Null string fields are left out of the body, because JSONObject.put with a null value
        // removes the key. The ints are always present.
        return json;
    }
}

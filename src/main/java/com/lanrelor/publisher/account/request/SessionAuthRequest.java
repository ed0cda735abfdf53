/*
 * Sends an apcId with openId, accessToken and retoken as message type 413; the three string keys
 * have the same names as fields that RandomUserResponse parses.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionAuthRequest extends FuncMsg {
    private final int apcId;
    private final String openId;
    private final String accessToken;
    private final String retoken;

    public SessionAuthRequest(int apcId, String openId, String accessToken, String retoken) {
        this.apcId = apcId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.retoken = retoken;
    }

    @Override
    public int getMsgType() {
        return 413;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // An empty string is written as an empty value, whereas a null removes the key
            // entirely, so the server sees these two cases differently.
            json.put("apcId", apcId).put("openId", openId).put("accessToken", accessToken).put("retoken", retoken);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

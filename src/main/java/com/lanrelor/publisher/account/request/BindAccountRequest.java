/*
 * Request message with code 405 whose body holds appId, accessToken, apcId, loginType, retoken and
 * uid, all fixed when it is constructed and written out unchanged.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountRequest extends FuncMsg {
    private final String appId;
    private final String accessToken;
    private final int apcId;
    private final int loginType;
    private final String retoken;
    private final String uid;

    public BindAccountRequest(String appId, String accessToken, int apcId, int loginType, String retoken, String uid) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.apcId = apcId;
        this.loginType = loginType;
        this.retoken = retoken;
        this.uid = uid;
    }

    @Override
    public int getMsgType() {
        return 405;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId).put("accessToken", accessToken).put("apcId", apcId).put("loginType", loginType)
                    .put("retoken", retoken).put("uid", uid);
        } catch (JSONException ignored) {
        }
        // Any null string field is missing from the body rather than sent as null; apcId and
        // loginType are always present.
        return json;
    }
}

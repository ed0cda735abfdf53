/*
 * Mutable request filled through setExtend and setApcId before sending, sent as message type 105,
 * with the reply parsed as a ThirdPartyLoginResponse.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.ThirdPartyLoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用渠道登录结果（extend）换取平台账号
 */
public class ThirdPartyLoginRequest extends BaseRequest {
    private JSONObject extend;
    /**
     * Defaults to 0 if setApcId is never called.
     */
    private int apcId;

    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 105;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return ThirdPartyLoginResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A missing extend is sent as an empty object, so the key is always present. A set
            // extend is stored by reference, so later changes to it appear in the next body.
            json.put("apcId", apcId).put("extend", extend == null ? new JSONObject() : extend);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

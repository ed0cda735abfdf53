/*
 * Request whose body holds only apcId. It is sent with message type 106, and NetworkClient parses
 * the reply into an AccountResponse.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.AccountResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销当前登录账号
 */
public class AuthRequest extends BaseRequest {
    /**
     * Defaults to 0 when setApcId is not called before sending.
     */
    private int apcId;

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 106;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return AccountResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        // Builds a new object on each call, so later setApcId calls show up in the next body.
        JSONObject json = new JSONObject();
        try {
            json.put("apcId", apcId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

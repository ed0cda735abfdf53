/*
 * Immutable request with two ints, authId and isActiveReq, sent as message type 104, with the
 * reply parsed as a QuickAuthResponse. isActiveReq is an int rather than a boolean, so the body
 * carries it as a number.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.QuickAuthResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAuthRequest extends BaseRequest {
    private final int authId;
    private final int isActiveReq;

    public QuickAuthRequest(int authId, int isActiveReq) {
        this.authId = authId;
        this.isActiveReq = isActiveReq;
    }

    @Override
    public int getMsgType() {
        return 104;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return QuickAuthResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Both values are ints, so both keys are always present in the body.
            json.put("authId", authId).put("isActiveReq", isActiveReq);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

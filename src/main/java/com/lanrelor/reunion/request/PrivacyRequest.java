/*
 * Immutable request holding only apcId, sent as message type 107, with the reply parsed as a
 * PrivacyResponse. Unlike AuthRequest, apcId is fixed at construction.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.PrivacyResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyRequest extends BaseRequest {
    private final int apcId;

    public PrivacyRequest(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 107;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return PrivacyResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("apcId", apcId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

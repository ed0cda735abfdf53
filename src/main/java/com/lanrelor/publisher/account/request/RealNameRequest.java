/*
 * Carries a realName and idCardNo pair as message type 417, copying both strings into the JSON
 * exactly as given.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRequest extends FuncMsg {
    private final String realName;
    private final String idCardNo;

    public RealNameRequest(String realName, String idCardNo) {
        this.realName = realName;
        this.idCardNo = idCardNo;
    }

    @Override
    public int getMsgType() {
        return 417;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Nothing here trims or checks the format of either value; a null argument simply
            // leaves its key out, so any validation has to happen before construction.
            json.put("realName", realName).put("idCardNo", idCardNo);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

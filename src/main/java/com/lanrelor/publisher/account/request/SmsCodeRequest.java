/*
 * Asks for an SMS code for a mobile number, tagged with an int type, under message type 415.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRequest extends FuncMsg {
    private final String mobile;
    private final int type;

    public SmsCodeRequest(String mobile, int type) {
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    public int getMsgType() {
        return 415;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // The mobile string is sent untrimmed; a null mobile drops the key, while type is
            // always present.
            json.put("mobile", mobile).put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

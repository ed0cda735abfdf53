/*
 * Sends a username together with an oppsw string as message type 408.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends FuncMsg {
    private final String username;
    private final String oppsw;

    public VerifyRequest(String username, String oppsw) {
        this.username = username;
        this.oppsw = oppsw;
    }

    @Override
    public int getMsgType() {
        return 408;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // oppsw is written under its own name without any change; a null value for either
            // field removes that key.
            json.put("username", username).put("oppsw", oppsw);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

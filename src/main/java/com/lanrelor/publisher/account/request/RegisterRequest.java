/*
 * Packs a username, password and int apcId into one request under message type 404.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends FuncMsg {
    private final String username;
    private final String password;
    private final int apcId;

    public RegisterRequest(String username, String password, int apcId) {
        this.username = username;
        this.password = password;
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 404;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // The password goes into the body as given, with no hashing or encoding in this class;
            // a null username or password drops that key, while apcId is always written.
            json.put("username", username).put("password", password).put("apcId", apcId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

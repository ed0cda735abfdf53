/*
 * Carries an int apcId, an account string and a password string as message type 409.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends FuncMsg {
    private final int apcId;
    private final String account;
    private final String password;

    public ResetPasswordRequest(int apcId, String account, String password) {
        this.apcId = apcId;
        this.account = account;
        this.password = password;
    }

    @Override
    public int getMsgType() {
        return 409;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // The constructor order (apcId, account, password) differs from RegisterRequest's
            // (username, password, apcId), so callers must mind argument order; a null string
            // drops its key.
            json.put("apcId", apcId).put("account", account).put("password", password);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

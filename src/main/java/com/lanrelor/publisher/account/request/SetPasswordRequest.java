/*
 * Sends the old and new password together as message type 418; the body carries no account or
 * apcId key.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordRequest extends FuncMsg {
    private final String oldPassword;
    private final String newPassword;

    public SetPasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public int getMsgType() {
        return 418;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Both passwords are copied verbatim; nothing here checks that they differ or meet a
            // length rule, and a null one drops its key.
            json.put("oldPassword", oldPassword).put("newPassword", newPassword);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

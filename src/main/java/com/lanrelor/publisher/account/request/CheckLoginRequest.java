/*
 * Immutable request pairing an int cpUserId with an int behavior code, sent as message type 412.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginRequest extends FuncMsg {
    private final int cpUserId;
    private final int behavior;

    public CheckLoginRequest(int cpUserId, int behavior) {
        this.cpUserId = cpUserId;
        this.behavior = behavior;
    }

    @Override
    public int getMsgType() {
        return 412;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Both values are ints, so both keys are always present; a caller that passes 0 sends
            // 0, not a missing key.
            json.put("cpUserId", cpUserId).put("behavior", behavior);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

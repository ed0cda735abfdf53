/*
 * Request message with code 402 whose body holds mainAccount and apcId, both set once in the
 * constructor.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest extends FuncMsg {
    private final String mainAccount;
    private final int apcId;

    public AccountRequest(String mainAccount, int apcId) {
        this.mainAccount = mainAccount;
        this.apcId = apcId;
    }

    @Override
    public int getMsgType() {
        return 402;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("mainAccount", mainAccount).put("apcId", apcId);
        } catch (JSONException ignored) {
        }
        // A null mainAccount is left out of the body, since put with a null value removes the key.
        return json;
    }
}

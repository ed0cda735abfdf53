/*
 * Sends apcId, mobile and vcode as message type 414; BindCpUserDialog builds it from
 * AppInfoHelper's apcId and its two text fields once both pass their checks.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyRequest extends FuncMsg {
    private final int apcId;
    private final String mobile;
    private final String vcode;

    public SmsVerifyRequest(int apcId, String mobile, String vcode) {
        this.apcId = apcId;
        this.mobile = mobile;
        this.vcode = vcode;
    }

    @Override
    public int getMsgType() {
        return 414;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // vcode is sent as a string, so leading zeros typed by the user are kept; a null
            // mobile or vcode removes that key.
            json.put("apcId", apcId).put("mobile", mobile).put("vcode", vcode);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

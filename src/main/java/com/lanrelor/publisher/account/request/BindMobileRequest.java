/*
 * Request message with code 416 whose body holds mobile and vcode exactly as passed to the
 * constructor.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileRequest extends FuncMsg {
    private final String mobile;
    private final String vcode;

    public BindMobileRequest(String mobile, String vcode) {
        this.mobile = mobile;
        this.vcode = vcode;
    }

    @Override
    public int getMsgType() {
        return 416;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile).put("vcode", vcode);
        } catch (JSONException ignored) {
        }
        // No format check is made on the mobile number or code. A null value drops its key from
        // the body.
        return json;
    }
}

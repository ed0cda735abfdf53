/*
 * Sends mobile, vcode and an int type as message type 420, and the type selects which of the cases
 * named on the class is meant.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验短信验证码(不登录)：找回密码、验证原手机号、注销安全验证
 */
public class VerifyCodeRequest extends FuncMsg {
    private final String mobile;
    private final String vcode;
    private final int type;

    public VerifyCodeRequest(String mobile, String vcode, int type) {
        this.mobile = mobile;
        this.vcode = vcode;
        this.type = type;
    }

    @Override
    public int getMsgType() {
        return 420;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Uses the same mobile and vcode keys as SmsVerifyRequest but has a type key where
            // that request has apcId, so the two bodies differ only in that key.
            json.put("mobile", mobile).put("vcode", vcode).put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

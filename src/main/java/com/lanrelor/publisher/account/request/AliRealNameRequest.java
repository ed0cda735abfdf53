/*
 * Request message with code 421 whose body holds only the authorization code. RealNameVerifier
 * sends it after Alipay authorization succeeds.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝授权实名：服务端用授权码取得实名信息并认证当前用户
 */
public class AliRealNameRequest extends FuncMsg {
    private final String authCode;

    public AliRealNameRequest(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public int getMsgType() {
        return 421;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("authCode", authCode);
        } catch (JSONException ignored) {
        }
        // If authCode is null, put removes the key and the body is an empty object.
        return json;
    }
}

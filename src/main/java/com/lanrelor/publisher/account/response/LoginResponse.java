/*
 * Holds four int codes parsed from a response: state, code, loginType and accountType.
 */
package com.lanrelor.publisher.account.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

public class LoginResponse extends IResponse {
    private int state;
    private int code;
    private int loginType;
    private int accountType;

    @Override
    protected void parseData(JSONObject data) {
        // Each optInt yields 0 when its key is absent or not numeric, so a real 0 cannot be told
        // apart from a missing field.
        state = data.optInt("state");
        code = data.optInt("code");
        loginType = data.optInt("loginType");
        accountType = data.optInt("accountType");
    }

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getAccountType() {
        return accountType;
    }
}

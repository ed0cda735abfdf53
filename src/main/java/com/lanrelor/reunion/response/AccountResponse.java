/*
 * Keeps the "token" string from the response data; a missing key yields an empty string, not null.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class AccountResponse extends BaseResponse {
    private String token;

    @Override
    protected void parseData(JSONObject data) {
        token = data.optString("token");
    }

    public String getToken() {
        return token;
    }
}

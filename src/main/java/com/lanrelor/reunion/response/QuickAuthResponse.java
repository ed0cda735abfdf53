/*
 * Reads "cancelStatus" as an int and "authCode" as a string from response data.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class QuickAuthResponse extends BaseResponse {
    private int cancelStatus;
    private String authCode;

    @Override
    protected void parseData(JSONObject data) {
        // A missing status reads as 0 and a missing code as an empty string.
        cancelStatus = data.optInt("cancelStatus");
        authCode = data.optString("authCode");
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public String getAuthCode() {
        return authCode;
    }
}

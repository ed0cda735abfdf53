/*
 * Reads the integer "status" from response data; an absent or non-numeric value reads as 0.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class PayCheckResponse extends BaseResponse {
    private int status;

    @Override
    protected void parseData(JSONObject data) {
        status = data.optInt("status");
    }

    public int getStatus() {
        return status;
    }
}

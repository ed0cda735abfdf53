/*
 * Reads the "callback" flag and the "callbackAmount" integer from response data.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class PurchaseCallbackResponse extends BaseResponse {
    private boolean callback;
    private int callbackAmount;

    @Override
    protected void parseData(JSONObject data) {
        // A missing flag reads as false and a missing amount as 0; the two values are read
        // independently and never checked against each other.
        callback = data.optBoolean("callback");
        callbackAmount = data.optInt("callbackAmount");
    }

    public boolean isCallback() {
        return callback;
    }

    public int getCallbackAmount() {
        return callbackAmount;
    }
}

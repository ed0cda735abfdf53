/*
 * Reads the "callback" flag from response data; a missing or non-boolean value reads as false
 * through optBoolean.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class GameAddictionResponse extends BaseResponse {
    private boolean callback;

    @Override
    protected void parseData(JSONObject data) {
        callback = data.optBoolean("callback");
    }

    public boolean isCallback() {
        return callback;
    }
}

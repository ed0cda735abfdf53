/*
 * Keeps the data object itself, by reference and unparsed, so callers read its keys themselves.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class CommonResponse extends BaseResponse {
    private JSONObject data;

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}

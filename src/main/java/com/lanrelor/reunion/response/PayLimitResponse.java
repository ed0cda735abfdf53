/*
 * Reads "surplusAmount" as an int; a missing key reads as 0, the same as a real zero.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class PayLimitResponse extends BaseResponse {
    private int surplusAmount;

    @Override
    protected void parseData(JSONObject data) {
        surplusAmount = data.optInt("surplusAmount");
    }

    public int getSurplusAmount() {
        return surplusAmount;
    }
}

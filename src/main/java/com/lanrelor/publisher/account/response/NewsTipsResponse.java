/*
 * Parses a single int, tipsState, from the response data; a missing or non-numeric key reads as 0.
 */
package com.lanrelor.publisher.account.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

public class NewsTipsResponse extends IResponse {
    private int tipsState;

    @Override
    protected void parseData(JSONObject data) {
        tipsState = data.optInt("tipsState");
    }

    public int getTipsState() {
        return tipsState;
    }
}

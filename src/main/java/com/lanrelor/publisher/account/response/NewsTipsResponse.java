package com.lanrelor.publisher.account.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

public class NewsTipsResponse extends IResponse {
    private int tipsState;

    @Override
    public void jsonToObject(JSONObject jsonObject) {
        super.jsonToObject(jsonObject);
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        tipsState = data.optInt("tipsState");
    }

    public int getTipsState() {
        return tipsState;
    }
}

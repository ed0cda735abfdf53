/*
 * Reads an int status and a dialog JSON array from a response data object and exposes both through
 * getters.
 */
package com.lanrelor.publisher.account.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigResponse extends IResponse {
    private int status;
    private JSONArray dialogArray;

    @Override
    protected void parseData(JSONObject data) {
        status = data.optInt("status");
        // optJSONArray gives null when dialog is missing or not an array, so getDialogArray
        // callers must handle null; status falls back to 0.
        dialogArray = data.optJSONArray("dialog");
    }

    public int getStatus() {
        return status;
    }

    public JSONArray getDialogArray() {
        return dialogArray;
    }
}

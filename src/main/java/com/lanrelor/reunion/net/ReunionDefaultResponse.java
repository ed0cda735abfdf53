/*
 * Extends IResponse by keeping a copy of the whole received JSON, so fields the base class does
 * not model survive. jsonToObject stores that copy and toJsonObject merges it back over the base
 * output.
 */
package com.lanrelor.reunion.net;

import com.lanrelor.reunion.logic.IResponse;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReunionDefaultResponse extends IResponse {
    private JSONObject rawData;

    public JSONObject getRawData() {
        return rawData;
    }

    @Override
    public void jsonToObject(JSONObject json) {
        super.jsonToObject(json);
        if (json == null) {
            rawData = new JSONObject();
            return;
        }

        try {
            // Re-parsing the text makes a separate copy, so later changes to the caller's object
            // do not reach rawData; a null input or a parse failure leaves an empty object.
            rawData = new JSONObject(json.toString());
        } catch (JSONException e) {
            rawData = new JSONObject();
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = super.toJsonObject();
        // If jsonToObject was never called, only the base class output is returned.
        if (rawData == null) {
            return json;
        }

        try {
            Iterator<String> keys = rawData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Raw values overwrite any key of the same name produced by super.toJsonObject.
                json.put(key, rawData.opt(key));
            }
        } catch (JSONException ignored) {
        }

        return json;
    }
}

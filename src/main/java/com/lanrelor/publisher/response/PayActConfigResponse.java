/*
 * Keeps the response's whole data object as a single JSONObject instead of mapping it to fields,
 * and writes it back under the key payActConfig on top of the base class output.
 */
package com.lanrelor.publisher.response;

import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActConfigResponse extends IResponse {

    private JSONObject payActConfig;

    public JSONObject getPayActConfig() {
        return payActConfig;
    }

    @Override
    public void jsonToObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.jsonToObject(jsonObject);
        try {
            // A missing or non-object data value throws here and is caught, so payActConfig keeps
            // its earlier value, null on a new object.
            payActConfig = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        try {
            // When payActConfig is null, put leaves the key out of the output.
            jsonObject.put("payActConfig", payActConfig);
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return jsonObject;
    }
}

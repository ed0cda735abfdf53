/*
 * Immutable request carrying one event's name, time and message, sent as message type 102, with
 * the reply parsed as a CommonResponse.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequest extends BaseRequest {
    private final String eventName;
    private final long eventTime;
    private final String eventMsg;

    public EventRequest(String eventName, long eventTime, String eventMsg) {
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.eventMsg = eventMsg;
    }

    @Override
    public int getMsgType() {
        return 102;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return CommonResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null eventName or eventMsg is left
            // out of the body rather than sent as null.
            json.put("eventName", eventName).put("eventTime", eventTime).put("eventMsg", eventMsg);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

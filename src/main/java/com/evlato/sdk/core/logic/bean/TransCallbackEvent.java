/*
 * Serializable record of a trans platform callback: its name, its nested event payload as a
 * JSONObject, a callback id, a unique event id and a channel. parse builds it from a JSON object
 * and accepts the payload either as a nested object or as JSON text. It returns null when the
 * input or payload is missing or the text cannot be parsed. Because the payload field is
 * transient, writeObject and readObject carry it as JSON text after the default fields. Those two
 * methods must write and read in the same order.
 */
package com.evlato.sdk.core.logic.bean;

import com.lanrelor.sdk.core.utils.StringHelper;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述: trans平台回调事件.
 */
public class TransCallbackEvent implements Serializable {

    /**
     * 游戏广告回调事件名.
     */
    private String callbackEventName;

    /**
     * 游戏广告回调事件. JSONObject is not Serializable, so writeObject and readObject carry it as
     * its JSON text.
     */
    private transient JSONObject callbackEvent;

    /**
     * 回调id.
     */
    private String callbackEventId;

    /**
     * 事件唯一标识.
     */
    private String eventUniqueId;

    /**
     * 回调渠道.
     */
    private String callbackChannel;

    public TransCallbackEvent() {

    }

    public TransCallbackEvent(String callbackEventName, JSONObject callbackEvent, String callbackEventId, String eventUniqueId,
                              String callbackChannel) {
        this.callbackEventName = callbackEventName;
        this.callbackEvent = callbackEvent;
        this.callbackEventId = callbackEventId;
        this.eventUniqueId = eventUniqueId;
        this.callbackChannel = callbackChannel;
    }

    /**
     * 解析json为trans回调事件, callbackEvent 可以是对象或json字符串.
     */
    public static TransCallbackEvent parse(JSONObject callbackEventObj) {
        // A null input is logged and returns null, so every caller of parse must check the result.
        if (callbackEventObj == null) {
            LogHelper.error("parseTransCallbackEvent fail, callbackEventObj is null !");
            return null;
        }

        // Fields are set one by one on a fresh instance, and a later failure returns null and
        // drops the partly filled object.
        TransCallbackEvent callbackEvent = new TransCallbackEvent();
        callbackEvent.setCallbackEventName(callbackEventObj.optString("callbackEventName"));
        // optJSONObject returns null when the key is absent or holds a non-object value, such as
        // the string "{\"a\":1}". That case falls through to parsing the value as text.
        JSONObject eventObj = callbackEventObj.optJSONObject("callbackEvent");
        if (eventObj == null) {
            String json = callbackEventObj.optString("callbackEvent");
            // When StringHelper.isRealEmpty reports the text as empty, including an absent key,
            // parsing ends with null because the payload is required.
            if (StringHelper.isRealEmpty(json)) {
                LogHelper.error("parseTransCallbackEvent fail, callbackEvent is null !");
                return null;
            }

            // The JSONObject constructor throws JSONException for text that is not a JSON object,
            // such as "abc" or "[1]". That case is logged and parse returns null.
            try {
                eventObj = new JSONObject(json);
            } catch (JSONException e) {
                LogHelper.printStackTrace(e);
                LogHelper.error("parseTransCallbackEvent fail, callbackEvent is not json: %s" + json);
                return null;
            }
        }

        callbackEvent.setCallbackEvent(eventObj);
        // The remaining fields use optString, so absent keys become empty strings and never make
        // parse fail.
        callbackEvent.setCallbackEventId(callbackEventObj.optString("callbackEventId"));
        callbackEvent.setEventUniqueId(callbackEventObj.optString("eventUniqueId"));
        callbackEvent.setCallbackChannel(callbackEventObj.optString("callbackChannel"));
        return callbackEvent;
    }

    public String getCallbackChannel() {
        return callbackChannel;
    }

    public JSONObject getCallbackEvent() {
        return callbackEvent;
    }

    public String getCallbackEventId() {
        return callbackEventId;
    }

    public String getCallbackEventName() {
        return callbackEventName;
    }

    public String getEventUniqueId() {
        return eventUniqueId;
    }

    public void setCallbackChannel(String callbackChannel) {
        this.callbackChannel = callbackChannel;
    }

    public void setCallbackEvent(JSONObject callbackEvent) {
        this.callbackEvent = callbackEvent;
    }

    public void setCallbackEventId(String callbackEventId) {
        this.callbackEventId = callbackEventId;
    }

    public void setCallbackEventName(String callbackEventName) {
        this.callbackEventName = callbackEventName;
    }

    public void setEventUniqueId(String eventUniqueId) {
        this.eventUniqueId = eventUniqueId;
    }

    /**
     * Default fields are written first, then the payload's JSON text, or null when there is no
     * payload. readObject reads them back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(callbackEvent == null ? null : callbackEvent.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A null string restores a null payload. Text that no longer parses is rethrown as
        // InvalidObjectException, so deserialization fails rather than leaving an object without
        // its payload.
        String json = (String) in.readObject();
        try {
            callbackEvent = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // The payload appears through its own toString, i.e. as JSON text without quotes.
        return "TransCallbackEvent{" +
                "callbackEventName='" + callbackEventName + '\'' +
                ", callbackEvent=" + callbackEvent +
                ", callbackEventId='" + callbackEventId + '\'' +
                ", eventUniqueId='" + eventUniqueId + '\'' +
                ", callbackChannel='" + callbackChannel + '\'' +
                '}';
    }
}

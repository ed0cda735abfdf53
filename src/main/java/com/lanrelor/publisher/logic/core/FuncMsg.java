/*
 * Base for request payloads. Subclasses supply a message type and a JSON body, and that one body
 * serves as both the JSON string RequestMsg sends and the parameters it signs.
 */
package com.lanrelor.publisher.logic.core;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能消息基类：消息类型、业务字段；业务字段全部参与签名
 */
public abstract class FuncMsg {

    public abstract int getMsgType();

    public abstract JSONObject toJsonObject();

    /**
     * Copies top-level keys only. Nested objects or arrays are copied too, but SignUtil skips
     * them, and JSONObject.NULL values are kept and signed as the text null. Example:
     * {"apcId":5,"mediaId":2} yields apcId=5 and mediaId=2.
     */
    public Map<String, Object> getSignParams() {
        Map<String, Object> params = new TreeMap<>();
        JSONObject json = toJsonObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.opt(key));
        }
        return params;
    }

    public String toJSONString() {
        return toJsonObject().toString();
    }
}

/*
 * Implements FuncMsg over an in-memory map of parameters. The constructor takes a copy,
 * getSignParams hands out a key-sorted copy, and toJsonObject converts each entry into a
 * JSONObject field through putValue. The message type is fixed at construction and must be
 * non-zero.
 */
package com.lanrelor.reunion.identity;

import com.lanrelor.reunion.logic.core.FuncMsg;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于参数的FuncMsg的内存实现。
 */
public final class ParamMessage extends FuncMsg {
    private final int msgType;
    private final Map<String, Object> params;

    public ParamMessage(int msgType, Map<String, Object> params) {
        if (msgType == 0) {
            throw new IllegalArgumentException("msgType must be non-zero");
        }
        this.msgType = msgType;
        // Copying the map means later changes to the caller's map do not reach this message; a
        // null map yields an empty one.
        this.params = params != null ? new HashMap<String, Object>(params) : new HashMap<String, Object>();
    }

    /**
     * null becomes JSONObject.NULL so the key stays present, since put with a plain null would
     * remove it. JSON containers and Boolean, Integer, Long, Double and String values are stored
     * unchanged. Any other type is stored as its String.valueOf text; a list, for example, becomes
     * its toString form.
     */
    private static void putValue(JSONObject json, String key, Object value) throws JSONException {
        Object normalized = value;
        if (normalized == null) {
            normalized = JSONObject.NULL;
        } else if (normalized instanceof JSONObject || normalized instanceof JSONArray) {
            // keep
        } else if (normalized instanceof Boolean) {
            normalized = (Boolean) normalized;
        } else if (normalized instanceof Integer) {
            normalized = (Integer) normalized;
        } else if (normalized instanceof Long) {
            normalized = (Long) normalized;
        } else if (normalized instanceof Double) {
            normalized = (Double) normalized;
        } else if (normalized instanceof Float) {
            // A Float is written through its float value, which put widens to a double.
            json.put(key, ((Float) normalized).floatValue());
            return;
        } else if (normalized instanceof String) {
            normalized = (String) normalized;
        } else {
            normalized = String.valueOf(normalized);
        }

        json.put(key, normalized);
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public Map<String, Object> getSignParams() {
        // The TreeMap sorts entries by key in natural order, so the signing side sees a stable
        // order regardless of HashMap iteration. Being a copy, it also keeps callers from changing
        // the stored parameters.
        return new TreeMap<String, Object>(params);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();

        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                // Entries with a null key are left out of the JSON.
                if (key == null) {
                    continue;
                }
                putValue(json, key, entry.getValue());
            }
        } catch (JSONException e) {
            // On a JSONException the loop stops, and the entries written so far are still
            // returned.
            ReunionLog.printStackTrace(e);
        }

        return json;
    }
}

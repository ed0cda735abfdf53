/*
 * Base for parsed server replies. jsonToObject reads ret and msg from the top level, then hands
 * the data object to parseData, which subclasses override to fill their own fields.
 */
package com.lanrelor.reunion.logic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回包基类：ret、msg；子类从 data 读取自己的字段
 */
public class IResponse {
    /**
     * Stays -1 until a reply carrying ret is parsed, so a null reply and a missing ret key both
     * read as -1.
     */
    private int ret = -1;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public void jsonToObject(JSONObject json) {
        if (json == null) {
            return;
        }
        ret = json.optInt("ret", -1);
        msg = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        // A data field that is missing or not an object becomes an empty object, so parseData
        // never receives null.
        parseData(data == null ? new JSONObject() : data);
    }

    /**
     * 读取回包的 data 字段
     */
    protected void parseData(JSONObject data) {
    }

    /**
     * Writes only ret and msg; a null msg leaves its key out, and subclass fields are not
     * included.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret).put("msg", msg);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

/*
 * Base for parsed server replies. jsonToObject reads the common ret and msg fields and hands the
 * data object, if present, to parseData. Subclasses override parseData to read their own fields.
 */
package com.lanrelor.publisher.logic;

import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回包基类：ret、msg，子类再读取 data
 */
public class IResponse {
    /**
     * Stays -1 when no JSON was parsed or the reply lacks ret.
     */
    private int ret = -1;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public void jsonToObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        ret = jsonObject.optInt("ret", -1);
        // optString gives an empty string when msg is missing, so msg is non-null after any
        // non-null JSON is parsed.
        msg = jsonObject.optString("msg");
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * 读取回包的 data 字段，没有 data 时不调用
     */
    protected void parseData(JSONObject data) {
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only ret and msg are written back, without any data read by subclasses. A null msg
            // makes org.json drop the key rather than store a null.
            jsonObject.put("ret", ret).put("msg", msg);
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return jsonObject;
    }
}

package com.lanrelor.publisher.logic;

import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回包基类：ret、msg，子类再读取 data
 */
public class IResponse {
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
        msg = jsonObject.optString("msg");
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", ret).put("msg", msg);
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return jsonObject;
    }
}

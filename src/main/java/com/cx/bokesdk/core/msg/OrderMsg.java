package com.cx.bokesdk.core.msg;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc：订单数据.
 */

public class OrderMsg implements Serializable {

    private String appId;

    public OrderMsg() {

    }

    public OrderMsg(String appId) {
        this.appId = appId;
    }

    /**
     * Builds {"appId": value}. A null appId leaves the object empty, because org.json's put
     * removes the key for a null value.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", this.appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Builds a new object on each call, so later setAppId changes show up in the output.
     */
    public String toJsonString() {
        return toJsonObject().toString();
    }
}

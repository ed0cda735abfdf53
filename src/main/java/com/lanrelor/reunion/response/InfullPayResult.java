/*
 * Adds the "appOrderNo" string and the whole response text to PayResult. Its parseData runs the
 * PayResult parse first, so the inherited order fields are filled too.
 */
package com.lanrelor.reunion.response;

import org.json.JSONObject;

/**
 * 异步下单回包：服务器分配的游戏订单号和原始回包
 */
public class InfullPayResult extends PayResult {
    private String appOrderNo;
    private String rawResponse;

    @Override
    public void jsonToObject(JSONObject json) {
        super.jsonToObject(json);
        // A null json leaves rawResponse null rather than any text.
        rawResponse = json == null ? null : json.toString();
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        appOrderNo = data.optString("appOrderNo");
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}

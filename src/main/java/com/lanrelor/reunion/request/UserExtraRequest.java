/*
 * Builds the request with the fixed message type 5; its JSON body is always empty.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONObject;

public class UserExtraRequest extends BaseRequest {

    @Override
    public int getMsgType() {
        return 5;
    }

    @Override
    public JSONObject toJsonObject() {
        return new JSONObject();
    }
}

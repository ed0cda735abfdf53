/*
 * Request with an empty body, sent as message type 101, whose reply is parsed as a CommonResponse;
 * the server receives only the common fields that NetworkClient adds.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.CommonResponse;

import org.json.JSONObject;

public class DeviceActivateRequest extends BaseRequest {

    @Override
    public int getMsgType() {
        return 101;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return CommonResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        return new JSONObject();
    }
}

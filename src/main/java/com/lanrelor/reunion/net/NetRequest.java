/*
 * Holds one BaseRequest; NetworkClient.sendRequest reads it through getRequest, so the request
 * must be set before sending.
 */
package com.lanrelor.reunion.net;

import com.lanrelor.reunion.base.BaseRequest;

public class NetRequest {
    private BaseRequest request;

    public NetRequest() {
    }

    public NetRequest(BaseRequest request) {
        this.request = request;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public BaseRequest getRequest() {
        return request;
    }
}

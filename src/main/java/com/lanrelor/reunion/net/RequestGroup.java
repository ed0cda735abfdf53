/*
 * An ordered list of requests built by chaining addRequest, which returns the group itself;
 * getRequests returns the live list, not a copy.
 */
package com.lanrelor.reunion.net;

import com.lanrelor.reunion.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestGroup {
    private final List<BaseRequest> requests = new ArrayList<>();

    public RequestGroup addRequest(BaseRequest request) {
        requests.add(request);
        return this;
    }

    public List<BaseRequest> getRequests() {
        return requests;
    }
}

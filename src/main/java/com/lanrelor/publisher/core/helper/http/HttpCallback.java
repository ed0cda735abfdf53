/*
 * Namespace interface for JsonCallback: onResponse receives the parsed body, and onFailure
 * receives a status or negative code with text.
 */
package com.lanrelor.publisher.core.helper.http;

import org.json.JSONObject;

/**
 * HTTP请求回调，在主线程回调
 */
public interface HttpCallback {

    interface JsonCallback {
        void onResponse(JSONObject result);

        /**
         * @param code HTTP状态码；网络异常为 -1，回包不是JSON为 -2
         */
        void onFailure(int code, String errorMessage);
    }
}

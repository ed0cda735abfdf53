/*
 * onFinish returns the raw JSON result; onError returns only a message.
 */
package com.lanrelor.publisher.core.listener.weibo;

import org.json.JSONObject;

/**
 * 微博关注回调
 */
public interface WbFollowListener {
    void onFinish(JSONObject result);

    void onError(String msg);
}

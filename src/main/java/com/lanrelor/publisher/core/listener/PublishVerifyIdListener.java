/*
 * Success passes the raw JSON result; failure passes only a message.
 */
package com.lanrelor.publisher.core.listener;

import org.json.JSONObject;

/**
 * 实名认证回调，成功时返回 {adultFlag, age}
 */
public interface PublishVerifyIdListener {
    void onSuccess(JSONObject result);

    void onFailed(String msg);
}

/*
 * Callback for an ad result: whether it is permitted, a media amount and event data.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 广告回传查询结果
 */
public interface AdCallback {
    void onResult(boolean isPermit, int mediaAmount, JSONObject eventData);
}

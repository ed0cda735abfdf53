/*
 * A single callback carries both the boolean outcome and an optional JSON payload.
 */
package com.lanrelor.publisher.core.listener;

import org.json.JSONObject;

/**
 * 带结果标志的通用回调
 */
public interface CommonFlagListener {
    void onFinish(boolean flag, JSONObject data);
}

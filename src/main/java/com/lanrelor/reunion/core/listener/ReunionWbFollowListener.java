/*
 * A JSON result through onFinish, otherwise an error message.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 关注微博结果
 */
public interface ReunionWbFollowListener {
    void onFinish(JSONObject result);

    void onError(String msg);
}

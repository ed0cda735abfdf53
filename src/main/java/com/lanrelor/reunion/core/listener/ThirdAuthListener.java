/*
 * A single onFinish callback carrying a JSON result.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 第三方登录完成通知
 */
public interface ThirdAuthListener {
    void onFinish(JSONObject result);
}

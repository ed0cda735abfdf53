/*
 * Login outcome: a JSON result, an integer code with a message, or an addiction-limit type that is
 * reported apart from ordinary failure.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import org.json.JSONObject;

/**
 * 登录结果：成功时为 {authCode, openId}
 */
public interface ReunionLoginListener {
    void onSuccess(JSONObject result);

    void onFailed(int code, String message);

    void onAddictLimit(AddictLimitType addictLimitType);
}

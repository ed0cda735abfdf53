/*
 * A JSON result on success, a failure message, or a separate unsupported case that carries no
 * data.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 实名认证结果：成功时为 {adultFlag, age}
 */
public interface ReunionVerifyIdentityListener {
    void onSuccess(JSONObject result);

    void onFailed(String msg);

    void onUnsupported();
}

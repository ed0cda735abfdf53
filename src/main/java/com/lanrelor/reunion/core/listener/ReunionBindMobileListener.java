/*
 * A JSON result on success, otherwise a failure message.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 绑定手机号结果
 */
public interface ReunionBindMobileListener {
    void onSuccess(JSONObject result);

    void onFailed(String msg);
}

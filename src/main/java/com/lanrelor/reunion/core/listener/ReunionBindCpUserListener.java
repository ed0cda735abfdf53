/*
 * A JSON result on success, a cancel, or a failure message.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 绑定游戏用户结果
 */
public interface ReunionBindCpUserListener {
    void onSuccess(JSONObject result);

    void onCancel();

    void onFailed(String msg);
}

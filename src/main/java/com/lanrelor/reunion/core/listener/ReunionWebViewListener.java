/*
 * Success, a failure message, or a back event carrying a JSON object of extras.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 内置网页结果
 */
public interface ReunionWebViewListener {
    void onSuccess();

    void onFailed(String msg);

    void onBack(JSONObject extras);
}

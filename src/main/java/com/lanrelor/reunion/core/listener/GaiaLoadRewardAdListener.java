/*
 * Load outcome for an ad, each case passing the ad's JSON: a fresh load, a cached load, or a
 * failure with a code and message.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 激励广告加载结果
 */
public interface GaiaLoadRewardAdListener {
    void onLoadSuccess(JSONObject adData);

    void onLoadCached(JSONObject adData);

    void onLoadFail(int errorCode, String errorMsg, JSONObject adData);
}

/*
 * Separate events for one ad's display: show, reward with a GaiaAdReward, complete, close, skip,
 * click, and error with a code and message. Each event passes the ad's JSON.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.GaiaAdReward;
import org.json.JSONObject;

/**
 * 激励广告播放过程
 */
public interface GaiaShowRewardAdListener {
    void onAdShow(JSONObject adData);

    void onAdReward(GaiaAdReward gaiaAdReward, JSONObject adData);

    void onAdComplete(JSONObject adData);

    void onAdClosed(JSONObject adData);

    void onAdSkipped(JSONObject adData);

    void onAdError(int errorCode, String errorMsg, JSONObject adData);

    void onAdClick(JSONObject adData);
}

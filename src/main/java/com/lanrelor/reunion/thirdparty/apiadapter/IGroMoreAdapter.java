/*
 * Ad aggregator interface: init with app id, app name, extra JSON and a listener; load and show
 * rewarded video ads by ad id, each with its own listener; and release through onDestroy.
 */
package com.lanrelor.reunion.thirdparty.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import org.json.JSONObject;

/**
 * GroMore 聚合广告：初始化、激励视频加载与展示
 */
public interface IGroMoreAdapter {

    void init(Activity activity, String groMoreAppId, String groMoreAppName, JSONObject extraParams, AdInitListener adInitListener);

    void onDestroy();

    void loadRewardAd(Activity activity, String rewardAdId, GaiaLoadRewardAdListener loadRewardAdListener);

    void showRewardAd(Activity activity, String rewardAdId, GaiaShowRewardAdListener showRewardAdListener);
}

/*
 * Channel contract for rewarded video ads. init receives every rewarded ad id with extra JSON
 * params and reports to AdInitListener. After that, each load or show call targets one id with its
 * own listener.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.content.Context;

import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 渠道自带的激励视频广告
 */
public interface IAdAdapter {

    void init(Context context, List<String> rewardAdIds, JSONObject extraParams, AdInitListener listener);

    void loadRewardAd(Activity activity, String rewardAdId, GaiaLoadRewardAdListener listener);

    /**
     * Separate from loadRewardAd, so the id is named again when showing.
     */
    void showRewardAd(Activity activity, String rewardAdId, GaiaShowRewardAdListener listener);
}

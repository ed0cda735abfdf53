/*
 * Connects reward-ad calls to GroMore: init starts the ad SDK through GMAdManagerHolder, and load
 * and show go to the shared AdRewardManager only once that holder reports it is initialized.
 * Results reach the caller through listeners, not return values.
 */
package com.lanrelor.reunion.thirdparty.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.thirdparty.apiadapter.gromore.GMAdManagerHolder;
import com.lanrelor.reunion.thirdparty.apiadapter.gromore.manager.AdRewardManager;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

public class GroMoreAdapter implements IGroMoreAdapter {

    @Override
    public void init(final Activity activity, String groMoreAppId, String groMoreAppName,
                     final JSONObject extraParams, final AdInitListener adInitListener) {

        // Wraps the caller's listener so that on success the caller is told first and only then
        // are the reward ad ids in extraParams preloaded; on failure the code and message pass
        // through unchanged and nothing is preloaded.
        GMAdManagerHolder.init(activity, groMoreAppId, groMoreAppName, new AdInitListener() {

            @Override
            public void onSuccess() {
                adInitListener.onSuccess();

                if (extraParams != null) {
                    ReunionLog.i("GroMoreAdapter init, extraParams is exists !");
                    GMAdManagerHolder.preloadRequestInfo(activity, extraParams);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                adInitListener.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroys the reward ads cached by the shared manager; the initialized flag in
        // GMAdManagerHolder is not reset.
        AdRewardManager.getInstance().onDestroy();
    }

    @Override
    public void loadRewardAd(Activity activity, final String rewardAdId, final GaiaLoadRewardAdListener loadRewardAdListener) {
        // Before init has succeeded, the listener gets code -1 with a null extra-info object and
        // no load request is made.
        if (!GMAdManagerHolder.isInit()) {
            ReunionLog.error(String.format("GroMoreAdapter -> loadRewardAd fail, init groMore adSdk first, please, rewardAdId : %s", rewardAdId));
            loadRewardAdListener.onLoadFail(-1, "请先初始化SDK", null);
            return;
        }
        ReunionLog.i(String.format("GroMoreAdapter -> loadRewardAd, rewardAdId : %s", rewardAdId));
        AdRewardManager.getInstance().loadRewardAd(activity, rewardAdId, loadRewardAdListener);
    }

    @Override
    public void showRewardAd(Activity activity, final String rewardAdId, final GaiaShowRewardAdListener showRewardAdListener) {
        // Same guard as loading: before init succeeds, showing reports -1 through onAdError and
        // nothing is shown.
        if (!GMAdManagerHolder.isInit()) {
            ReunionLog.error(String.format("GroMoreAdapter -> showRewardAd fail, init groMore adSdk first, please, rewardAdId : %s", rewardAdId));
            showRewardAdListener.onAdError(-1, "请先初始化SDK", null);
            return;
        }
        ReunionLog.i(String.format("GroMoreAdapter -> showRewardAd, rewardAdId : %s", rewardAdId));
        AdRewardManager.getInstance().showAdReward(activity, rewardAdId, showRewardAdListener);
    }
}

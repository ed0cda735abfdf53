/*
 * Loads, caches and shows GroMore reward videos keyed by ad unit id, turning SDK callbacks into
 * calls on the caller's load and show listeners. loadRewardAd stores each loaded ad and marks it
 * ready; showAdReward accepts only an ad that is both stored and marked ready, attaches the
 * interaction listener, shows it and then clears the ready mark, so the same id needs a new load
 * before it can be shown again. Each callback carries extra info built by generateRewardExtraInfo,
 * which reads the stored ad's ecpm data, and onDestroy destroys the stored ads and empties both
 * maps.
 */
package com.lanrelor.reunion.thirdparty.apiadapter.gromore.manager;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.thirdparty.apiadapter.gromore.model.RewardBundleModel;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRewardManager {

    /**
     * Created on the first getInstance call; the null check and assignment use no locking.
     */
    private static AdRewardManager mInstance;

    /**
     * Last ad object received for each ad unit id; kept after showing so callbacks fired during
     * and after the show can still read its ecpm data.
     */
    private Map<String, TTRewardVideoAd> gmRewardAdMap;
    /**
     * Ready flag per ad unit id: true after a load or cache callback, false after a load error or
     * once the ad has been shown. A missing key counts as not ready.
     */
    private Map<String, Boolean> gmRewardAdLoadStateMap;

    public static AdRewardManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdRewardManager();
        }
        return mInstance;
    }

    public AdRewardManager() {
        gmRewardAdMap = new HashMap<>();
        gmRewardAdLoadStateMap = new HashMap<>();
    }

    public void loadRewardAd(final Activity activity, final String rewardAdId, final GaiaLoadRewardAdListener loadRewardAdListener) {
        // Picks the video direction from the screen: 1 when the app reports the same orientation
        // as Orientation.PORT, 2 for anything else.
        int orientation = Orientation.PORT.getOrientation() == AppInfoHelper.getScreenOrientation() ? 1 : 2;
        // AdSlot 广告请求参数封装类
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardAdId)                                                                      // 广告位id
                .setOrientation(orientation)                                                                // 视频播放方向：1 竖屏, 2 横屏
                .setUserID(UserAuthHelper.getUserOpenId())                                                  // 用户id
                .setMediationAdSlot(new MediationAdSlot.Builder().build())                                  // Gromore广告需要的广告信息
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ReunionLog.error(String.format("onRewardVideoLoadFail, rewardAdId : %s, errorCode : %d, error info : %s", rewardAdId, errorCode, errorMsg));
                // A failed load clears the ready flag but keeps any earlier ad in gmRewardAdMap,
                // so showing is refused even though an older ad is still stored.
                gmRewardAdLoadStateMap.put(rewardAdId, false);
                loadRewardAdListener.onLoadFail(errorCode, CommonUtil.isBlank(errorMsg) ? "加载失败" : errorMsg, generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                ReunionLog.i(String.format("onRewardVideoLoadSuccess, rewardAdId : %s", rewardAdId));
                // Both this and the cached callback store the ad and set the ready flag, so one
                // load can reach the caller twice, as onLoadSuccess and then as onLoadCached.
                gmRewardAdMap.put(rewardAdId, rewardVideoAd);
                gmRewardAdLoadStateMap.put(rewardAdId, true);
                loadRewardAdListener.onLoadSuccess(generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                ReunionLog.i(String.format("onRewardVideoCached, rewardAdId : %s", rewardAdId));
                gmRewardAdMap.put(rewardAdId, rewardVideoAd);
                gmRewardAdLoadStateMap.put(rewardAdId, true);
                loadRewardAdListener.onLoadCached(generateRewardExtraInfo(rewardAdId));
            }

            // This overload carries no ad and is ignored; only the overload that passes the ad
            // updates state.
            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    public void showAdReward(Activity activity, final String rewardAdId, final GaiaShowRewardAdListener showRewardAdListener) {
        TTRewardVideoAd gmRewardAd = gmRewardAdMap.get(rewardAdId);
        // containsKey is checked before get because get returns a Boolean, and unboxing a missing
        // entry would throw; an ad that was never loaded, failed to load or was already shown gets
        // -1 with a request to load first.
        if (gmRewardAd == null || !gmRewardAdLoadStateMap.containsKey(rewardAdId) || !gmRewardAdLoadStateMap.get(rewardAdId)) {
            showRewardAdListener.onAdError(-1, "请先加载广告", generateRewardExtraInfo(rewardAdId));
            return;
        }

        // A stored ad that the mediation manager does not report as ready is refused with -1, and
        // its ready flag stays true, so a later call can try again.
        if (!gmRewardAd.getMediationManager().isReady()) {
            showRewardAdListener.onAdError(-1, "当前广告不满足展示的条件", generateRewardExtraInfo(rewardAdId));
            return;
        }

        // The interaction listener is attached before showRewardVideoAd so that show events from
        // the coming display reach the caller.
        gmRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ReunionLog.i(String.format("onRewardedAdShow, rewardAdId : %s", rewardAdId));
                showRewardAdListener.onAdShow(generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onAdVideoBarClick() {
                ReunionLog.i(String.format("onRewardClick, rewardAdId : %s", rewardAdId));
                showRewardAdListener.onAdClick(generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onAdClose() {
                ReunionLog.i(String.format("onRewardedAdClosed, rewardAdId : %s", rewardAdId));
                showRewardAdListener.onAdClosed(generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onVideoComplete() {
                ReunionLog.i(String.format("onVideoComplete, rewardAdId : %s", rewardAdId));
                showRewardAdListener.onAdComplete(generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onVideoError() {
                ReunionLog.error(String.format("onVideoError, rewardAdId : %s", rewardAdId));
                showRewardAdListener.onAdError(-1, "展示错误", generateRewardExtraInfo(rewardAdId));
            }

            // Reward verification is not forwarded; the caller learns of a reward only through
            // onRewardArrived.
            @Override
            public void onRewardVerify(boolean isValid, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isValid, int rewardType, Bundle bundle) {
                RewardBundleModel model = new RewardBundleModel(bundle);
                ReunionLog.i(String.format("onRewardArrived, rewardAdId : %s, 奖励是否有效：%b, 奖励类型：%d, 奖励名称：%s, 奖励数量：%d, " +
                                "建议奖励百分比 : %f",
                        rewardAdId,
                        isValid,
                        rewardType,
                        model.getRewardName(),
                        model.getRewardAmount(),
                        model.getRewardPropose()));

                // An invalid reward is only logged, with the server error code and message read
                // from the bundle; the caller gets no onAdReward call.
                if (!isValid) {
                    ReunionLog.error(String.format("发送奖励失败 errorCode：%d, errorMsg : %s", model.getServerErrorCode(), model.getServerErrorMsg()));
                    return;
                }
                // The reward passed on is built from the parsed bundle's name, amount and JSON
                // form, with isValid, which is true at this point.
                showRewardAdListener.onAdReward(new GaiaAdReward(model.getRewardName(), model.getRewardAmount(),
                        model.getRewardAmount(), model.toJsonObject(), isValid), generateRewardExtraInfo(rewardAdId));
            }

            @Override
            public void onSkippedVideo() {
                ReunionLog.i(String.format("onSkippedVideo, rewardAdId : %s", rewardAdId));
                showRewardAdListener.onAdSkipped(generateRewardExtraInfo(rewardAdId));
            }
        });

        gmRewardAd.showRewardVideoAd(activity);
        // 展示后标记为未加载
        gmRewardAdLoadStateMap.put(rewardAdId, false);
    }

    /**
     * Builds the extra info sent with callbacks. A blank id yields null, so listeners must accept
     * a null extra object. Otherwise adType, adChannel and adUnitId are set, and ecpmInfo is added
     * only when a stored ad and its show ecpm both exist.
     */
    private JSONObject generateRewardExtraInfo(final String rewardAdId) {
        if (CommonUtil.isBlank(rewardAdId)) {
            ReunionLog.error("generateRewardExtraInfo fail, rewardAdId is null !");
            return null;
        }

        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("adType", "AWARD");
            extraJson.put("adChannel", AdConstant.AdChannel.GRO_MORE);
            extraJson.put("adUnitId", rewardAdId);

            TTRewardVideoAd gmRewardAd = gmRewardAdMap.get(rewardAdId);
            if (gmRewardAd == null) {
                ReunionLog.error(String.format("generateRewardExtraInfo fail, rewardAdId is not exists, rewardId : %s !", rewardAdId));
                // Without a stored ad only the three basic fields are returned, as with a load
                // error on an id that never loaded.
                return extraJson;
            }

            MediationAdEcpmInfo showEcpm = gmRewardAd.getMediationManager().getShowEcpm();
            // When the mediation manager has no show ecpm, the basic fields are returned without
            // ecpmInfo.
            if (showEcpm == null) {
                ReunionLog.warn("rewardAd's showEcpm is not exists !");
                return extraJson;
            }

            JSONObject ecpmJson = new JSONObject();
            ecpmJson.put("sdkName", showEcpm.getSdkName());
            ecpmJson.put("customSdkName", showEcpm.getCustomSdkName());
            ecpmJson.put("slotId", showEcpm.getSlotId());
            ecpmJson.put("levelTag", showEcpm.getLevelTag());
            ecpmJson.put("ecpm", showEcpm.getEcpm());
            ecpmJson.put("reqBiddingType", showEcpm.getReqBiddingType());
            ecpmJson.put("errorMsg", showEcpm.getErrorMsg());
            ecpmJson.put("requestId", showEcpm.getRequestId());
            ecpmJson.put("ritType", showEcpm.getRitType());
            ecpmJson.put("segmentId", showEcpm.getSegmentId());
            ecpmJson.put("channel", showEcpm.getChannel());
            ecpmJson.put("subChannel", showEcpm.getSubChannel());
            ecpmJson.put("abTestId", showEcpm.getAbTestId());
            ecpmJson.put("scenarioId", showEcpm.getScenarioId());
            ecpmJson.put("customData", showEcpm.getCustomData());
            ecpmJson.put("extra", showEcpm.toString());

            // ecpmInfo is stored as a JSON string, not a nested object, so readers must parse it
            // again.
            extraJson.put("ecpmInfo", ecpmJson.toString());

        } catch (JSONException e) {
            // On a JSONException the error is logged and the fields put so far are still returned.
            ReunionLog.printStackTrace(e);
        }

        return extraJson;
    }

    /**
     * Destroys each cached ad and clears the maps, so a destroyed ad is never shown.
     */
    public void onDestroy() {
        // Returns early when gmRewardAdMap is empty, without touching the ready flags. Any
        // exception is logged and swallowed, which can leave one or both maps uncleared.
        ReunionLog.i("AdRewardManager onDestroy !");
        try {
            if (gmRewardAdMap == null || gmRewardAdMap.size() == 0) {
                ReunionLog.i("clear adRewardMap cancel,  gmRewardAdMap is null !");
                return;
            }
            ReunionLog.i(String.format("clear adRewardMap,  gmRewardAdMap's size : %d", gmRewardAdMap.size()));
            for (TTRewardVideoAd gmRewardAd : gmRewardAdMap.values()) {
                // Null entries are skipped rather than stopping the loop.
                if (gmRewardAd == null) {
                    ReunionLog.error("gmRewardAd is null !");
                    continue;
                }
                gmRewardAd.getMediationManager().destroy();
                ReunionLog.i("gmRewardAd destroy !");
            }
            gmRewardAdMap.clear();
            gmRewardAdLoadStateMap.clear();
        } catch (Exception e) {
            ReunionLog.error("AdRewardManager onDestroy fail !");
            ReunionLog.printStackTrace(e);
        }
    }
}

/*
 * Holds the app configuration in static state for the whole process. The local config is parsed
 * once by initAppInfo, and later server results from loadAppConfig and privacy URL updates are
 * written into that same cached object. Every getter guards against a missing cache and returns 0
 * or null before initAppInfo has run, so call order matters. Separate static fields keep
 * integrator-supplied pay, login, orientation and coin settings apart from the parsed config, and
 * these stay null or 0 until their setters are called.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.net.NetRequest;
import com.lanrelor.reunion.net.NetworkClient;
import com.lanrelor.reunion.request.GameConfigRequest;
import com.lanrelor.reunion.response.CommonResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：应用信息（本地配置 + 服务器游戏配置 + 接入方自定义配置）
 */
public class AppInfoHelper {
    /**
     * Shared cache written by initAppInfo and changed in place by the setters, updatePrivacyInfo
     * and loadAppConfig; it stays null until initAppInfo gets a non-null config.
     */
    private static CachedAppInfo appInfo;
    /**
     * Only stored and returned here; it is never filled from appInfo.
     */
    private static List<String> preloadRewardAdIds;
    /**
     * Integrator overrides, set only through setCustomAppConfig and setCustomLoginConfig; lists
     * stay null and ints stay 0 until then.
     */
    private static List<Integer> customPayTypes;
    private static int customScreenOrientation;
    private static int customCoinType;
    private static List<Integer> customLoginTypes;
    private static int customLoginScreenOrientation;

    /**
     * 解析本地配置并缓存
     */
    public static CachedAppInfo initAppInfo(Context context, JSONObject config) {
        // The cache is replaced even when config is null, so a later call with null clears any
        // earlier config.
        appInfo = parseAppInfo(config);
        if (appInfo != null && context != null) {
            // The app name comes from the installed package label rather than from the JSON, so it
            // reflects the running app; a null context leaves it unset.
            appInfo.setAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        }
        return appInfo;
    }

    /**
     * Parses through the JSON string form; a null config yields null instead of throwing.
     */
    public static CachedAppInfo parseAppInfo(JSONObject config) {
        return config == null ? null : CachedAppInfo.configToObject(config.toString());
    }

    public static CachedAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * This and the following id getters return 0 when the cache is missing, so callers cannot tell
     * "not initialised" apart from a real 0.
     */
    public static int getChannelId() {
        return appInfo == null ? 0 : appInfo.getChannelId();
    }

    public static int getCpChannelId() {
        return appInfo == null ? 0 : appInfo.getCpChannelId();
    }

    public static int getCompanyId() {
        return appInfo == null ? 0 : appInfo.getCompanyId();
    }

    public static String getPackageName() {
        return appInfo == null ? null : appInfo.getPackageName();
    }

    public static String getBuglyAppId() {
        return appInfo == null ? null : appInfo.getBuglyAppId();
    }

    public static int getSceneType() {
        return appInfo == null ? 0 : appInfo.getSceneType();
    }

    public static int getScreenOrientation() {
        return appInfo == null ? 0 : appInfo.getScreenOrientation();
    }

    /**
     * Silently does nothing before initAppInfo, and so does not stick if it is called too early.
     */
    public static void setScreenOrientation(int screenOrientation) {
        if (appInfo != null) {
            appInfo.setScreenOrientation(screenOrientation);
        }
    }

    /**
     * 隐私相关地址：userAgreement, privacyPolicy, shareSdkUrl, childProtectUrl, personalInfoUrl, accountDeleteUrl
     */
    public static JSONObject getAppConfig() {
        // A fresh object is built on every call, so callers can change it without touching the
        // cache.
        JSONObject config = new JSONObject();
        if (appInfo == null) {
            return config;
        }
        try {
            // With org.json a null value removes the key, so any URL that is not configured is
            // simply missing from the result rather than present as null.
            config.put("userAgreement", appInfo.getAgreement());
            config.put("privacyPolicy", appInfo.getPolicy());
            config.put("shareSdkUrl", appInfo.getShareSdkUrl());
            config.put("childProtectUrl", appInfo.getChildProtectUrl());
            config.put("personalInfoUrl", appInfo.getPersonalInfoUrl());
            config.put("accountDeleteUrl", appInfo.getAccountDeleteUrl());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return config;
    }

    /**
     * 用最新的隐私地址（getAppConfig 的格式）更新缓存，空值不覆盖
     */
    public static void updatePrivacyInfo(String json) {
        // Ignored before initialisation or when the input is blank, leaving the cached URLs as
        // they are.
        if (appInfo == null || CommonUtil.isBlank(json)) {
            return;
        }
        try {
            JSONObject info = new JSONObject(json);
            String value;
            // optString gives an empty string for a missing key, so absent or blank fields skip
            // the setter and keep the old value; only these five keys are read.
            if (CommonUtil.isNotBlank(value = info.optString("userAgreement"))) appInfo.setAgreement(value);
            if (CommonUtil.isNotBlank(value = info.optString("privacyPolicy"))) appInfo.setPolicy(value);
            if (CommonUtil.isNotBlank(value = info.optString("shareSdkUrl"))) appInfo.setShareSdkUrl(value);
            if (CommonUtil.isNotBlank(value = info.optString("childProtectUrl"))) appInfo.setChildProtectUrl(value);
            if (CommonUtil.isNotBlank(value = info.optString("personalInfoUrl"))) appInfo.setPersonalInfoUrl(value);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 请求服务器游戏配置（广告位、最新包地址等），成功与否都会回调
     */
    public static void loadAppConfig(final FlagListener listener) {
        // Runs asynchronously; the listener is called exactly once, with true on success or false
        // on failure, and it must not be null.
        NetworkClient.sendRequest(new NetRequest(new GameConfigRequest()), new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                JSONObject data = ((CommonResponse) response).getData();
                // A success with no data, or one that arrives before initAppInfo, still reports
                // true but leaves the cache unchanged.
                if (data != null && appInfo != null) {
                    // Missing keys reach the setters as null, an empty string or 0 through the
                    // opt* calls, so a partial response can overwrite earlier values with these
                    // defaults.
                    appInfo.initFuncAdConfigs(data.optJSONArray("adConfigs"));
                    appInfo.setNewestPckAddress(data.optString("newestPckAddress"));
                    appInfo.setAdReportByDeviceFlag(data.optInt("adReportByDeviceFlag"));
                    appInfo.setOaidCertificateInfo(data.optString("oaidCertificateInfo"));
                    appInfo.setOaidCertificateUrl(data.optString("oaidCertificateUrl"));
                }
                listener.onFinish(true);
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Only the failure is logged; the cached config is not touched.
                ReunionLog.error(String.format("loadAppConfig fail, code : %d, msg : %s", errorCode, message));
                listener.onFinish(false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 广告位id，未配置时返回null
     */
    public static String getRewardAdId(String funcId) {
        // Looks up the ad id mapped to funcId in the ad configs loaded by loadAppConfig; returns
        // null before initialisation, before the configs are loaded, or when the function has no
        // entry.
        Map<String, String> adConfigs = appInfo == null ? null : appInfo.getFuncAdConfigs();
        return adConfigs == null ? null : adConfigs.get(funcId);
    }

    public static List<String> getPreloadRewardAdIds() {
        return preloadRewardAdIds;
    }

    public static void setPreloadRewardAdIds(ArrayList<String> rewardAdIds) {
        preloadRewardAdIds = rewardAdIds;
    }

    /**
     * Replaces all three pay-side overrides together, so passing null or 0 clears an earlier
     * value.
     */
    public static void setCustomAppConfig(List<Integer> payTypes, int screenOrientation, int coinType) {
        customPayTypes = payTypes;
        customScreenOrientation = screenOrientation;
        customCoinType = coinType;
    }

    /**
     * Replaces both login-side overrides together.
     */
    public static void setCustomLoginConfig(List<Integer> loginTypes, int screenOrientation) {
        customLoginTypes = loginTypes;
        customLoginScreenOrientation = screenOrientation;
    }

    public static List<Integer> getCustomPayTypes() {
        return customPayTypes;
    }

    public static int getCustomScreenOrientation() {
        return customScreenOrientation;
    }

    public static int getCustomCoinType() {
        return customCoinType;
    }

    public static List<Integer> getCustomLoginTypes() {
        return customLoginTypes;
    }

    public static int getCustomLoginScreenOrientation() {
        return customLoginScreenOrientation;
    }
}

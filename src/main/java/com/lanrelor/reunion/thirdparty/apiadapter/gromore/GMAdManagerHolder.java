/*
 * Holds the process-wide GroMore start-up state: init configures TTAdSdk with mediation on and
 * debug mode tied to the TEST server mode, starts it, and reports the outcome to a listener. The
 * static sInit flag, set only by a successful start, is what the adapter checks before loading or
 * showing ads. preloadRequestInfo asks the mediation manager to preload reward ads for ids passed
 * in a JSON object.
 */
package com.lanrelor.reunion.thirdparty.apiadapter.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GMAdManagerHolder {

    /**
     * False until TTAdSdk.start reports success; a failed start leaves it false, so a later init
     * call configures and starts the SDK again.
     */
    private static boolean sInit;

    public static boolean isInit() {
        return sInit;
    }

    public static void init(Activity activity, String groMoreAppId, String groMoreAppName, final AdInitListener adInitListener) {
        // A second call while already initialized reports success at once without starting again.
        if (sInit) {
            ReunionLog.warn("GMAdManagerHolder has init, can not init repeat !");
            adInitListener.onSuccess();
            return;
        }
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId(groMoreAppId)
                .appName(groMoreAppName)
                .debug(SDKConfig.getServerMode() == ServerMode.TEST)
                .useMediation(true)
                .build());

        // The listener is called from the start callback, so init returns before the outcome is
        // known.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sInit = true;
                ReunionLog.i(String.format("GroMore init success, success : %b .", TTAdSdk.isInitSuccess()));
                adInitListener.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                ReunionLog.error(String.format("GroMore init fail:  code : %d, msg : %s .", code, msg));
                adInitListener.onFail(code, msg);
            }
        });
    }

    public static void preloadRequestInfo(Activity activity, final JSONObject extraParams) {
        List<IMediationPreloadRequestInfo> preloadRequestInfoList = new ArrayList<>();
        List rewardAdIds;

        // rewardAdIds
        rewardAdIds = (List) extraParams.opt("rewardAdIds");
        if (rewardAdIds != null && rewardAdIds.size() > 0) {
            AdSlot adSlot = new AdSlot.Builder()
                    .build();
            // One request covers all listed ids, sharing a single AdSlot built with default
            // settings.
            preloadRequestInfoList.add(new MediationPreloadRequestInfo(7, adSlot, rewardAdIds));
        }

        if (preloadRequestInfoList.size() > 0) {
            ReunionLog.i(String.format("preloadRequestInfo start, preloadRequestInfoList's size : %d !", preloadRequestInfoList.size()));
            TTAdSdk.getMediationManager().preload(activity, preloadRequestInfoList, 2, 2);
            ReunionLog.i("preloadRequestInfo has finished !");
        }
    }
}

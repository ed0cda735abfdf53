// Stand-in for the ByteDance / Pangle ad SDK with GroMore mediation (com.bytedance.sdk.openadsdk.TTAdSdk): starts
// when given an app id; a reward ad of any non-empty ad unit id loads (load, then both cached callbacks) and,
// when shown once, plays through: show, video complete, reward verify, reward arrived (1 x "奖励"), close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static boolean started;
    private static final List<String> PRELOADED = new ArrayList<>();

    /**
     * Only checks for non-null arguments and stores the config; no SDK setup happens, so start
     * alone decides isInitSuccess.
     */
    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return context != null && adConfig != null;
    }

    public static void start(final Callback callback) {
        final boolean ok = config != null && !TextUtils.isEmpty(config.appId);
        started = ok;
        main(() -> {
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "appId is empty or init not called");
            }
        });
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static IMediationManager getMediationManager() {
        // The preload manager only records the ids from getPrimeRitList; unlike the real SDK,
        // nothing is fetched, and parallelNum and interval are ignored.
        return (activity, requests, parallelNum, interval) -> {
            for (IMediationPreloadRequestInfo info : requests) {
                if (info.getPrimeRitList() != null) {
                    PRELOADED.addAll(info.getPrimeRitList());
                }
            }
        };
    }

    public static TTAdManager getAdManager() {
        return context -> (slot, listener) -> {
            if (!started) {
                main(() -> listener.onError(40000, "SDK not started"));
            } else if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
                main(() -> listener.onError(40006, "ad unit id is empty"));
            } else {
                final RewardAd ad = new RewardAd(slot.getCodeId());
                main(() -> {
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                });
            }
        };
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class RewardAd implements TTRewardVideoAd, MediationRewardManager {
        private final String codeId;
        private boolean ready = true;
        private MediationAdEcpmInfo showEcpm;
        private RewardAdInteractionListener listener;

        RewardAd(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public MediationRewardManager getMediationManager() {
            return this;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (!ready || activity == null) {
                main(l::onVideoError);
                return;
            }
            ready = false;
            showEcpm = new MediationAdEcpmInfo(codeId, UUID.randomUUID().toString());
            final Bundle reward = new Bundle();
            reward.putString(REWARD_EXTRA_KEY_REWARD_NAME, "奖励");
            reward.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, 1);
            reward.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f);
            reward.putInt(REWARD_EXTRA_KEY_ERROR_CODE, 0);
            reward.putString(REWARD_EXTRA_KEY_ERROR_MSG, "");
            main(() -> {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "奖励", 0, "");
                l.onRewardArrived(true, 0, reward);
                l.onAdClose();
            });
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public MediationAdEcpmInfo getShowEcpm() {
            return showEcpm;
        }

        @Override
        public void destroy() {
            ready = false;
            listener = null;
        }
    }
}

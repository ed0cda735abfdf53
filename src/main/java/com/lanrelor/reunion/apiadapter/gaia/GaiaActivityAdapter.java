/*
 * Connects reunion's activity hooks to the GaiaPublishManager singleton. onActivityInit sets up
 * the publisher SDK and installs a switch-account bridge, then reports channel init success to the
 * game. The bridge passes the publisher's switch request to the game's
 * ReunionSwitchAccountListener, and when the game is done it hands control back to the publisher's
 * quit listener. onActivityResult sends results to the Wb, Qq and cloud quick pay adapters. The
 * other lifecycle and report hooks do nothing.
 */
package com.lanrelor.reunion.apiadapter.gaia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.config.PublishConfig;
import com.lanrelor.publisher.core.listener.PublishGameQuitListener;
import com.lanrelor.publisher.core.listener.PublishSwitchAccountListener;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;

import org.json.JSONObject;

public class GaiaActivityAdapter implements IActivityAdapter {

    @Override
    public void onApplicationInit(Application application) {
        // Passes the application's own package name as the second argument, so it always matches
        // the running app.
        GaiaPublishManager.getInstance().initApplication(application, application.getPackageName());
    }

    /**
     * 发行层初始化是同步的；游戏要求等待渠道初始化回调时，在这里回调成功
     */
    @Override
    public void onActivityInit(final Activity activity) {
        ServerMode serverMode = SDKConfig.getServerMode();
        // The publisher has its own ServerMode enum, and valueOf(name()) maps between the two by
        // constant name. It throws IllegalArgumentException if the publisher has no constant with
        // that name. The second PublishConfig argument is true for every mode except PROD; for
        // PROD it is false.
        GaiaPublishManager.getInstance().initSdk(activity, new PublishConfig(
                com.lanrelor.publisher.core.config.ServerMode.valueOf(serverMode.name()), ServerMode.PROD != serverMode));
        GaiaPublishManager.getInstance().setSwitchAccountListener(new PublishSwitchAccountListener() {
            @Override
            public void onSwitch(final PublishGameQuitListener quitListener) {
                ReunionSwitchAccountListener switchListener = ReunionSDK.getSwitchAccountListener();
                // If the game registered no switch listener, the publisher's quit goes ahead at
                // once. Otherwise it waits until the game calls onQuit.
                if (switchListener == null) {
                    quitListener.onQuit(activity);
                    return;
                }
                switchListener.onSwitch(new ReunionGameQuitListener() {
                    @Override
                    public void onQuit() {
                        // Uses the activity captured when onActivityInit ran, not whichever
                        // activity is current when the game quits.
                        quitListener.onQuit(activity);
                    }
                });
            }
        });
        // Both conditions are needed: the opt-in flag and a non-null listener. Failure is never
        // reported from here.
        if (ReunionSDK.isChannelSdkInitListenEnabled() && ReunionSDK.getChannelInitListener() != null) {
            ReunionSDK.getChannelInitListener().onSuccess();
        }
    }

    @Override
    public void onEventCallback(Handler.Callback callback) {
        GaiaPublishManager.getInstance().setEventCallback(callback);
    }

    @Override
    public void onDeviceInfoCallback(String deviceInfo) {
    }

    /**
     * gaia 没有单独的渠道协议
     */
    @Override
    public void onPrivacyInit(Activity activity, ReunionPrivacyListener listener) {
        // Agreement is reported in the same call, with no UI shown, so the caller's flow continues
        // immediately.
        listener.onAgree();
    }

    /**
     * This hook and the ones below it down to onDestroy, plus both report methods, do nothing for
     * gaia.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity, PlayerState playerState, JSONObject properties) {
    }

    @Override
    public void onStop(Activity activity, PlayerState playerState, JSONObject properties) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * 微博、QQ 分享和云闪付的结果经 onActivityResult 返回
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each adapter is checked for null on its own, so any subset of them may be present. Every
        // adapter that is present gets the result, not just the first. Only the Wb adapter also
        // receives the activity.
        if (GaiaPublishManager.getWbAdapter() != null) {
            GaiaPublishManager.getWbAdapter().onActivityResult(activity, requestCode, resultCode, data);
        }
        if (GaiaPublishManager.getQqAdapter() != null) {
            GaiaPublishManager.getQqAdapter().onActivityResult(requestCode, resultCode, data);
        }
        if (GaiaPublishManager.getCloudQuickPayAdapter() != null) {
            GaiaPublishManager.getCloudQuickPayAdapter().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void reportGameStart(Activity activity, long gameStartTime, JSONObject extendInfo) {
    }

    @Override
    public void reportGameEnd(Activity activity, long gameEndTime, JSONObject extendInfo) {
    }
}

/*
 * Channel-side hooks for application and activity setup, privacy, the activity lifecycle, activity
 * results and game start and end reports. Each method is named for the host event it matches.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

/**
 * 渠道的初始化与生命周期
 */
public interface IActivityAdapter {

    void onApplicationInit(Application application);

    void onActivityInit(Activity activity);

    /**
     * Takes a Handler.Callback rather than a listener, so events come in as Message objects.
     */
    void onEventCallback(Handler.Callback callback);

    void onDeviceInfoCallback(String deviceInfo);

    void onPrivacyInit(Activity activity, ReunionPrivacyListener listener);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * Restart and stop also carry the player state and extra JSON properties; the other lifecycle
     * hooks take only the activity.
     */
    void onRestart(Activity activity, PlayerState playerState, JSONObject properties);

    void onStop(Activity activity, PlayerState playerState, JSONObject properties);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Start and end each take a time value and a JSON extendInfo.
     */
    void reportGameStart(Activity activity, long gameStartTime, JSONObject extendInfo);

    void reportGameEnd(Activity activity, long gameEndTime, JSONObject extendInfo);
}

/*
 * Lifecycle hooks plus register, recharge and addiction event reports that a media SDK adapter
 * must implement.
 */
package com.lanrelor.orion.sdk.core.adapter.media;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * 媒体（广告归因）SDK 的接入接口，实现类 com.lanrelor.sdk.core.adapter.media.Media 按需反射加载
 */
public interface IMedia {

    void onApplicationCreate(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void reportRegisterEvent(JSONObject data);

    void reportInfullEvent(JSONObject data);

    void reportGameAddiction(JSONObject data);
}

/*
 * Static bridge to a media adapter that is created by reflection when the class is first used. The
 * adapter is loaded only if the ad config exists at that moment and its media id is 1 or 2. If it
 * is not loaded, every method does nothing.
 */
package com.lanrelor.orion.hx.media;

import android.app.Activity;
import android.content.Context;

import com.lanrelor.orion.sdk.core.adapter.media.IMedia;
import com.lanrelor.orion.sdk.core.config.AdConfig;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaBridge {

    private static volatile IMedia media;
    private static boolean applicationCreated;
    private static Set<Integer> supportedMediaIds = new HashSet<>();
    private static Set<Integer> registerMediaIds = new HashSet<>();
    
    static {
        supportedMediaIds.add(1);
        supportedMediaIds.add(2);

        registerMediaIds.add(2);

        // The static block runs once, so AdConfig must already be set before MediaBridge is first
        // touched; later config changes never load the adapter.
        try {
            if (isSupportedMediaId()) {
                media = (IMedia) Class.forName("com.lanrelor.sdk.core.adapter.media.Media").newInstance();
            }

        } catch (Exception ex) {
            LogHelper.error("[init media fail, please check Media !!!]");
        }
    }

    public static boolean isAvailable() {
        return media != null;
    }

    public static void reportGameAddiction(JSONObject data) {
        if (media != null) {
            media.reportGameAddiction(data);
        }
    }

    public static void applicationCreate(Context context) {
        // The flag makes onApplicationCreate run at most once, however often this is called.
        if (media != null && !applicationCreated) {
            media.onApplicationCreate(context);
            applicationCreated = true;
        }
    }

    public static void resumeMedia(Activity activity) {
        if (media != null) {
            media.onResume(activity);
        }
    }

    public static void pauseMedia(Activity activity) {
        if (media != null) {
            media.onPause(activity);
        }
    }

    public static void reportInfullEvent(JSONObject data) {
        if (media != null) {
            media.reportInfullEvent(data);
        }
    }

    public static void reportRegisterAuth1(JSONObject data) {
        if (media != null) {
            try {
                // Writes authType into the caller's JSON object, which is the event's own data; if
                // the put fails, the data is still reported.
                data.put("authType", 1);
            } catch (JSONException ex) {
                LogHelper.printStackTrace(ex);
            }
            
            media.reportRegisterEvent(data);
        }
    }

    // 仅对 registerMediaIds 中的媒体上报
    public static void reportRegisterAuth0(JSONObject data) {
        // LOGIN events reach this method. With media id 1 they are dropped, and with media id 2
        // they are reported as a register with authType 0.
        if (media != null && isRegisterMediaId()) {
            try {
                data.put("authType", 0);
            } catch (JSONException ex) {
                LogHelper.printStackTrace(ex);
            }

            media.reportRegisterEvent(data);
        }
    }

    private static boolean isRegisterMediaId() {
        // The config is read again on every call, unlike the one-time check made at class load.
        if(AdConfig.getAdConfig() == null) {
            return false;
        }

        return registerMediaIds.contains(AdConfig.getAdConfig().getMediaId());
    }

    private static boolean isSupportedMediaId() {
        if (AdConfig.getAdConfig() == null) {
            return false;
        }

        return supportedMediaIds.contains(AdConfig.getAdConfig().getMediaId());
    }
}

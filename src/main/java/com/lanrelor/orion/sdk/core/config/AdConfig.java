/*
 * Loads ad settings from a JSON asset bundled with the app, validates them and keeps one parsed
 * instance in a static field. init or loadAdConfig reads the file through AssertsHelper,
 * parseAdConfig gates it with checkConfigData, and initConfig copies trimmed values into a new
 * instance. getAdConfig then returns that shared instance, which is null before loading or after a
 * failed validation. The remaining members are plain getters and setters.
 */
package com.lanrelor.orion.sdk.core.config;

import android.content.Context;

import com.lanrelor.sdk.core.utils.AssertsHelper;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * desc : 广告 config
 */
public class AdConfig implements Serializable {
    /**
     * File name passed to AssertsHelper.getJSONConfig by loadAdConfig.
     */
    private static final String defaultAdConfigFileName = "ad_config.json";

    /**
     * Each string field is filled from optString, which gives an empty string for a missing key,
     * and is then passed through StringHelper.trimAllBlank before it is stored.
     */
    private String appId;
    private String appSecret;
    private String channel;
    private int mediaId;
    private String mediaName;
    private String versionName;

    /**
     * JSON key names read by both checkConfigData and initConfig, so the two always look at the
     * same entries.
     */
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_SECRET = "appSecret";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_MEDIA_ID = "mediaId";
    private static final String KEY_MEDIA_NAME = "mediaName";
    private static final String KEY_VERSION = "versionName";

    /**
     * Null until loadAdConfig runs, and null again whenever validation fails.
     */
    private static AdConfig mAdConfig;

    /**
     * Only versionName and channel are required. appId, appSecret and mediaName may be empty, and
     * a missing mediaId becomes 0 through optInt.
     */
    private static boolean checkConfigData(JSONObject jsonObject) {
        // A null object, or one with no keys at all, fails here before any key is read.
        if (jsonObject == null || jsonObject.length() == 0) {
            return false;
        }
        if (StringHelper.isRealEmpty(jsonObject.optString(KEY_VERSION))) {
            LogHelper.error("[ad config versionName is null]");
            return false;
        }
        if (StringHelper.isRealEmpty(jsonObject.optString(KEY_CHANNEL))) {
            LogHelper.error("[ad config channel is null]");
            return false;
        }
        // A channel starting with "{{" is rejected the same way as an empty one. This check sees
        // the raw value, before initConfig trims it.
        if (jsonObject.optString(KEY_CHANNEL).startsWith("{{")) {
            LogHelper.error(String.format("[ad config channel is error, channel:%s]", jsonObject.optString(KEY_CHANNEL)));
            return false;
        }
        return true;
    }

    /**
     * Same as loadAdConfig. It must run before getAdConfig returns anything, and calling it again
     * re-reads the file.
     */
    public static void init(Context context) {
        loadAdConfig(context);
    }

    /**
     * Returns the shared instance itself, so setter calls made on it change what every later
     * caller sees.
     */
    public static AdConfig getAdConfig() {
        return mAdConfig;
    }

    private static AdConfig initConfig(JSONObject jsonObject) {
        // optInt gives 0 for a missing or non-numeric value and converts numeric strings, so "12"
        // becomes 12.
        int mediaId = jsonObject.optInt(KEY_MEDIA_ID);
        String channel = StringHelper.trimAllBlank(jsonObject.optString(KEY_CHANNEL));
        String versionName = StringHelper.trimAllBlank(jsonObject.optString(KEY_VERSION));
        String appId = StringHelper.trimAllBlank(jsonObject.optString(KEY_APP_ID));
        String appSecret = StringHelper.trimAllBlank(jsonObject.optString(KEY_APP_SECRET));
        String mediaName = StringHelper.trimAllBlank(jsonObject.optString(KEY_MEDIA_NAME));
        AdConfig config = new AdConfig();
        config.setMediaName(mediaName);
        config.setMediaId(mediaId);
        config.setAppId(appId);
        config.setAppSecret(appSecret);
        config.setChannel(channel);
        config.setVersionName(versionName);
        return config;
    }

    public static void loadAdConfig(Context context) {
        JSONObject adConfigJSONObject = AssertsHelper.getJSONConfig(context, defaultAdConfigFileName);
        // Replaces any earlier config, with null if the file is missing or invalid.
        mAdConfig = parseAdConfig(adConfigJSONObject);
    }

    /**
     * Returns null rather than a partly filled object, so callers of getAdConfig must handle null.
     */
    private static AdConfig parseAdConfig(JSONObject jsonObject) {
        if (!checkConfigData(jsonObject)) {
            return null;
        }
        return initConfig(jsonObject);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Setters store the value exactly as given, without the trimming that initConfig applies.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

/*
 * Device data for Orion: a persistent clientId, cached device identifiers and emulator detection.
 * The clientId loads lazily from SharedPreferences or is created once and stored.
 * preloadDeviceInfo lets this happen before the first getClientId call, and both use SdkCore's
 * context.
 */
package com.lanrelor.orion.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.main.SdkCore;
import com.lanrelor.sdk.core.adapter.IMsaCertListener;
import com.lanrelor.sdk.core.anti.EmulatorDetectHelper;
import com.lanrelor.sdk.core.device.DeviceIdentifiers;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.util.UUID;

/**
 * Orion 的设备信息：clientId 首次生成后存在 SharedPreferences 里，之后一直沿用
 */
public class OrionDeviceHelper {
    private static final String PREFS_NAME = "device.shared.pref";
    private static final String KEY_CLIENT_ID = "clientId";
    /**
     * Volatile together with the synchronized loader: once set, other threads see it without
     * locking.
     */
    private static volatile String clientId;
    private static volatile DeviceIdentifiers deviceIds;

    /** 没有 MSA SDK 时只保存证书内容 */
    public static void initMsaCert(Context context, String certInfo, IMsaCertListener listener) {
        OrionConfig.setOaidCertificateInfo(certInfo);
    }

    public static void preloadDeviceInfo() {
        loadClientId(SdkCore.getContext());
    }

    /**
     * The first call collects the identifiers and later calls return the cached object, ignoring
     * their context.
     */
    public static DeviceIdentifiers getDeviceIds(Context context) {
        if (deviceIds == null) {
            deviceIds = DeviceIdentifiers.collect(context);
        }
        return deviceIds;
    }

    public static String getClientId() {
        loadClientId(SdkCore.getContext());
        return StringHelper.nullToEmpty(clientId);
    }

    public static int getEmulator() {
        // Runs detection on every call, with no caching.
        return EmulatorDetectHelper.detectEmulator();
    }

    private static synchronized void loadClientId(Context context) {
        // With no context, nothing is cached, so getClientId returns "" and tries again on the
        // next call.
        if (clientId != null || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (StringHelper.isRealEmpty(id)) {
            // A UUID without its four hyphens gives 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply() writes in the background. The in-memory value is set at once, so this
            // process never generates a second id.
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        clientId = id;
    }
}

/*
 * Builds device identity and fingerprint data for requests and channel adapters. Every BaseMsg is
 * built fresh by buildBaseInfo, which uses the Orion clientId as the device id and adds the
 * Android id, OAID and MAC only when a context is available. getDeviceInfo turns the same data
 * into a JSON string and adds the brand, model and OS version from Build.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;
import android.os.Build;

import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.base.BaseMsg;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.sdk.core.device.DeviceIdentifiers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息：设备 id 为 Orion 的 clientId（首次生成后一直沿用）
 */
public class BaseInfoHelper {

    public static String getDeviceId() {
        return OrionDeviceHelper.getClientId();
    }

    /**
     * 设备信息 JSON，交给渠道适配器
     */
    public static String getDeviceInfo(Context context) {
        BaseMsg baseMsg = buildBaseInfo(context);
        JSONObject info = new JSONObject();
        try {
            // With org.json a null value removes the key, so ids that could not be read (for
            // example when context is null) are left out of the string instead of appearing as
            // null.
            info.put("muid", baseMsg.getMuid()).put("clientId", baseMsg.getClientId()).put("androidId", baseMsg.getAndroidId())
                    .put("oaid", baseMsg.getOaid()).put("mac", baseMsg.getMac()).put("platform", baseMsg.getPlatform())
                    .put("ua", baseMsg.getUa()).put("fingerprintId", baseMsg.getFingerprintId())
                    .put("brand", Build.BRAND).put("model", Build.MODEL).put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return info.toString();
    }

    public static BaseMsg getBaseInfo() {
        // Uses the application context, so it does not depend on any activity; if that context is
        // null the hardware ids are left empty.
        return buildBaseInfo(ReunionSDK.getAppContext());
    }

    private static BaseMsg buildBaseInfo(Context context) {
        BaseMsg baseMsg = new BaseMsg();
        String deviceId = getDeviceId();
        // muid and clientId both carry the same device id.
        baseMsg.setMuid(deviceId);
        baseMsg.setClientId(deviceId);
        baseMsg.setPlatform(1);
        baseMsg.setUa(System.getProperty("http.agent"));
        baseMsg.setFingerprintId(Build.FINGERPRINT);
        // Hardware ids need a context; without one only the context-free fields are filled.
        if (context != null) {
            DeviceIdentifiers ids = OrionDeviceHelper.getDeviceIds(context);
            baseMsg.setAndroidId(ids.getAndroidId());
            baseMsg.setOaid(ids.getOaid());
            baseMsg.setMac(ids.getMac());
        }
        return baseMsg;
    }
}

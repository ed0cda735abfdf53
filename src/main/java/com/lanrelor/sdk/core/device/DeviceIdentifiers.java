/*
 * collect builds one snapshot: ANDROID_ID from secure settings when a context is given, and the
 * MAC address of the wlan0 interface. Every field holds an empty string rather than null when its
 * value cannot be read, so the getters never return null.
 */
package com.lanrelor.sdk.core.device;

import android.content.Context;
import android.provider.Settings;

import com.lanrelor.sdk.core.utils.StringHelper;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识。oaid 需要 MSA SDK，imei 需要系统权限，拿不到时为空串
 */
public class DeviceIdentifiers {
    private final String oaid = "";
    private String androidId = "";
    private String imei = "";
    private String mac = "";

    public static DeviceIdentifiers collect(Context context) {
        DeviceIdentifiers ids = new DeviceIdentifiers();
        if (context != null) {
            // nullToEmpty keeps the empty-string rule when the setting is missing.
            ids.androidId = StringHelper.nullToEmpty(
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        ids.mac = readMac();
        return ids;
    }

    private static String readMac() {
        try {
            // Only an interface named wlan0, ignoring case, that has a hardware address counts;
            // the first match returns.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || hw == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) {
                    // Each byte becomes two lower-case hex digits joined by colons, so the bytes
                    // 0x0A and 0xFF give 0a:ff.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface is wlan0 or any call throws; the MAC is then an empty string.
        return "";
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }
}

/*
 * Checks and records agreement to the privacy policy through PrivacyVersionManager, and starts the
 * server check for the latest version once SDK init finishes.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.flow.PrivacyVersionManager;

/**
 * 隐私协议是否已同意：同意过的版本不低于最新版本
 */
public class PrivacyHelper {

    public static boolean isPrivacyAgreed() {
        // Both conditions must hold: an agreed version has been saved and the flag check passes,
        // so a fresh install reads as not agreed.
        return PrivacyVersionManager.isCurrentPrivacyVersionSet() && PrivacyVersionManager.checkPrivacyFlag();
    }

    public static void savePrivacyAgreed() {
        PrivacyVersionManager.saveCurrentPrivacyVersion();
    }

    /**
     * SDK 初始化结束后向服务器查询最新的隐私协议版本
     */
    public static void onSdkInitFinish() {
        PrivacyVersionManager.checkLatestPrivacyVersion();
    }
}

/*
 * Process-wide media id and version name. These are volatile static values, separate from
 * GlobalAppInfoData's version name.
 */
package com.lanrelor.orion.sdk.data.global;

public class GlobalAdInfoData {
    private static volatile int mediaId;
    private static volatile String versionName;

    public static void setMediaId(int mediaId) {
        GlobalAdInfoData.mediaId = mediaId;
    }

    public static void setVersionName(String versionName) {
        GlobalAdInfoData.versionName = versionName;
    }
}

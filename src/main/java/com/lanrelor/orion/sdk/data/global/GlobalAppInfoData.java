/*
 * Process-wide app identity values set at startup. They are volatile statics and read as null
 * until set.
 */
package com.lanrelor.orion.sdk.data.global;

public class GlobalAppInfoData {
    private static volatile String appId;
    private static volatile String appKey;
    private static volatile String packageName;
    private static volatile String versionName;
    private static volatile String cacheDir;

    /**
     * appId and appKey are always written together.
     */
    public static void setAppInfo(String appId, String appKey) {
        GlobalAppInfoData.appId = appId;
        GlobalAppInfoData.appKey = appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setPackageName(String packageName) {
        GlobalAppInfoData.packageName = packageName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setVersionName(String versionName) {
        GlobalAppInfoData.versionName = versionName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setCacheDir(String cacheDir) {
        GlobalAppInfoData.cacheDir = cacheDir;
    }
}

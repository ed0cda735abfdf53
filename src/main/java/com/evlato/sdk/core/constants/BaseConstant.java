/*
 * Holds shared integer flags, event message codes and fixed strings, plus nested groups of key
 * names for shared preferences and a local cache. All members are public static final, so callers
 * read them as BaseConstant.X or BaseConstant.LocalCacheConstant.X without creating an instance.
 */
package com.evlato.sdk.core.constants;

public class BaseConstant {

    /**
     * DISABLED and ENABLED form a 0/1 switch pair.
     */
    public static final int DISABLED = 0;
    public static final int ENABLED  = 1;

    /**
     * A fixed-offset zone id string of the form accepted by TimeZone.getTimeZone, so it carries no
     * daylight-saving rule.
     */
    public static final String defaultTimezone = "GMT+8";

    public static final String defaultCharsetName = "UTF-8";

    public static final String orion = "orion";

    /**
     * The event message codes run 1 to 5 and are distinct, so any one of them identifies a single
     * event kind.
     */
    public static final int EVENT_MSG_ORION = 1;

    public static final int EVENT_MSG_MEDIA_REGISTER = 2;

    public static final int EVENT_MSG_MEDIA_INFULL = 3;

    public static final int EVENT_MSG_MEDIA_LOGIN = 4;

    public static final int EVENT_MSG_MEDIA_ADDICTION = 5;

    /** 加密模块 */
    public static class EncryptConstant {
        /**
         * The standard algorithm name that MessageDigest.getInstance accepts for MD5.
         */
        public static final String defaultMd5Digest = "MD5";
    }

    /** core模块 */
    public static class SharedPrefConstant {
        /**
         * This value differs from LocalCacheConstant.appInfoKey, so the shared-preference and
         * local-cache entries for app info never collide.
         */
        public static final String appInfoKey = "app.info.shared.pref";
        public static final String deviceKey = "device.shared.pref";
        public static final String gameSuperPropertiesKey = "superProperties";
    }

    /** core模块 */
    public static class LocalCacheConstant {
        public static final String msaOaidKey = "msa.oaid.local";
        public static final String screenSizeKey = "screen.size.local";
        public static final String adbKey = "adb.local";
        public static final String userAgentKey = "user.agent.local";
        public static final String supportedAbisKey = "supported.abis.local";
        /**
         * Unlike its neighbours, this key has no ".local" suffix.
         */
        public static final String clientIdKey = "clientId";
        public static final String appInfoKey = "app.info.local";
        public static final String appVersionCodeKey = "app.version.code";
        public static final String appVersionNameKey = "app.version.name";
        public static final String packageSignatureKey = "package.signature";
        public static final String packageNameKey = "package.name";
        public static final String packageManagerKey = "package.manager";
        public static final String packageInfoKey = "package.info";
        public static final String hookKey = "hook.local";
        public static final String emulatorDetectKey = "emulator.detect.local";
        public static final String rootEnvironmentKey = "root.environment.local";
        public static final String totalRomSizeKey = "rom.size.local";
        public static final String totalMemorySizeKey = "memory.size.local";
        public static final String archKey = "arch.local";
        public static final String carrierKey = "carrier.local";
        /**
         * Also distinct from SharedPrefConstant.deviceKey, keeping the two stores' device entries
         * apart.
         */
        public static final String deviceKey = "device.local";
    }

}

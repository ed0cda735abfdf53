/*
 * Holds the process-wide analytics state in static fields and turns it into events. Setup happens
 * in stages: init sets the context, session start and sequence, while initPublish, setAppInfo,
 * initStorage, initDeviceHelper and initAdConfigData fill in channel, app, preference, device-id
 * and ad data. After that, setters update the user ids. createEventAttr stamps the current state
 * onto each LogEvent, fromBytes rebuilds one from its protobuf form, and super properties live in
 * MemoryCache with a preference-file copy.
 */
package com.lanrelor.orion.sdk.main;

import android.content.Context;

import com.lanrelor.orion.hx.device.DeviceBrandHelper;
import com.lanrelor.orion.hx.event.LogEvent;
import com.lanrelor.orion.hx.exception.ParamException;
import com.lanrelor.orion.hx.info.AdRequestData;
import com.lanrelor.orion.hx.info.AppInfoData;
import com.lanrelor.orion.hx.info.ChannelInfoData;
import com.lanrelor.orion.hx.info.DeviceInfoData;
import com.lanrelor.orion.hx.media.MediaBridge;
import com.lanrelor.orion.event.EventMsg;
import com.lanrelor.orion.hx.setting.UserSettings;
import com.lanrelor.orion.hx.storage.MemoryCache;
import com.lanrelor.orion.hx.storage.PrefsStore;
import com.lanrelor.orion.sdk.core.config.AdConfig;
import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.core.utils.ConvertHelper;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.orion.sdk.data.global.CpConfigData;
import com.lanrelor.orion.sdk.data.global.GlobalAdInfoData;
import com.lanrelor.orion.sdk.data.global.GlobalAppInfoData;
import com.lanrelor.orion.sdk.data.global.GlobalChannelInfoData;
import com.lanrelor.sdk.core.adapter.IMsaCertListener;
import com.lanrelor.sdk.core.anti.EmulatorDetectHelper;
import com.lanrelor.sdk.core.anti.EnvDetectHelper;
import com.lanrelor.sdk.core.device.DeviceIdentifiers;
import com.lanrelor.sdk.core.device.DeviceUtils;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.PackageHelper;
import com.lanrelor.sdk.core.utils.StringHelper;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkCore {

    /**
     * 初始化标志
     */
    public volatile static boolean initialized = false;
    /**
     * 当前app的会话id，未启动过app之前为0，启动后为: 启动时的毫秒数
     */
    private volatile static long sessionStartTime;
    private static Context context;
    /**
     * Per-session event counter. init resets it to 1 and each createEventAttr raises it, so events
     * are numbered 1, 2, 3 in creation order.
     */
    private volatile static int eventSequence;

    private static PrefsStore storage;
    private static String prefsName;

    private static AppInfoData cpInfo;//cp信息（cpUserId、roleId）
    private static ChannelInfoData publishInfo;//渠道包全局信息
    private static AdRequestData adInfo; //媒资全局信息
    private static DeviceInfoData deviceData;//设备信息
    /**
     * Filled once by initDeviceHelper and read by createDeviceData.
     */
    private static DeviceIdentifiers deviceIds;
    /**
     * Guards the body of init.
     */
    private static final Object lock = new Object();

    /**
     * Builds a LogEvent from the name, payload and optional timestamps plus the session start,
     * current sequence and shared ad, cp and publish data. An empty name throws before any state
     * changes.
     */
    public static synchronized LogEvent createEventAttr(String eventName, JSONObject event, long... timestamps) throws ParamException {
        if (StringHelper.isRealEmpty(eventName)) {//先抛错
            throw new ParamException("[can't generate event attr using empty eventName.]");
        }
        LogEvent data = new LogEvent(eventName, event, timestamps);
        data.setSessionInfo(sessionStartTime, eventSequence);
        data.setAdInfo(adInfo);
        data.setCpInfo(cpInfo);
        data.setPublishInfo(publishInfo);
        // Device data is built lazily on first event; createDeviceData dereferences deviceIds,
        // so initDeviceHelper must have run before the first event.
        if (null == deviceData) {
            deviceData = SdkCore.createDeviceData();
        }
        // Brand is re-read for every event, replacing the DeviceUtils value stored when the device
        // data was built.
        deviceData.setBrand(DeviceBrandHelper.getBrand(context));

        data.setDeviceInfo(deviceData);
        // The method is synchronized, so two threads creating events at once get distinct
        // sequence numbers.
        ++eventSequence;

        return data;
    }


    /**
     * Rebuilds a LogEvent from protobuf bytes, restoring log id, session id and rn plus the ad,
     * cp, publish and device sections. It returns null for null input, bytes that fail to parse,
     * or an event string that is not valid JSON; errors are only logged.
     */
    public static LogEvent fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            EventMsg.ProtoEventMsg eventMsg = EventMsg.ProtoEventMsg.parseFrom(bytes);
            if (eventMsg != null) {
                String eventStr = eventMsg.getEvent();
                JSONObject event = null;
                // An empty event string leaves the payload null rather than an empty object.
                if (!StringHelper.isRealEmpty(eventStr)) {
                    event = new JSONObject(eventStr);
                }

                LogEvent logEvent = new LogEvent(
                        eventMsg.getEventName(),
                        event,
                        eventMsg.getOrionVer(),
                        eventMsg.getDebug(),
                        eventMsg.getEventTime()
                ).setLogInfo(
                        eventMsg.getLogId(),
                        eventMsg.getLogSessionId(),
                        eventMsg.getLogRn()
                );

                logEvent.setAdInfo(AdRequestData.fromMessage(eventMsg.getAd()));
                logEvent.setCpInfo(AppInfoData.fromMessage(eventMsg.getCp()));
                logEvent.setPublishInfo(ChannelInfoData.fromMessage(eventMsg.getPublish()));
                logEvent.setDeviceInfo(DeviceInfoData.fromMessage(eventMsg.getDevice()));

                return logEvent;
            }
        } catch (InvalidProtocolBufferException | JSONException e) {
            LogHelper.printStackTrace(e);
        }

        return null;
    }


    /**
     * Writes to both MemoryCache and the preference file; storage stays null until initStorage
     * runs. Null input is only logged.
     */
    public static void setSuperProperties(JSONObject superProperties) {
        if (superProperties != null && !StringHelper.isRealEmpty(superProperties.toString())) {
            MemoryCache.put("superProperties", superProperties.toString());
            getStorage().put("superProperties", superProperties.toString());
            return;
        }
        LogHelper.error("game set superProperties param isNull");
    }

    /**
     * Reads the stored object, drops the key and saves the whole object again through
     * setSuperProperties.
     */
    public static void removeSuperProperty(String superPropertyName) {
        JSONObject oldSuperProperties = SdkCore.getSuperProperties();
        if (oldSuperProperties != null && !StringHelper.isRealEmpty(oldSuperProperties.toString())) {
            oldSuperProperties.remove(superPropertyName);
            setSuperProperties(oldSuperProperties);
        }
    }

    /**
     * Clears both layers, so a later getSuperProperties yields an empty object.
     */
    public static void clearSuperProperties() {
        MemoryCache.remove("superProperties");
        getStorage().remove("superProperties");
    }


    /**
     * Checks memory first and falls back to the preference file when that is empty. Missing or
     * malformed data gives an empty JSONObject instead of null.
     */
    public static JSONObject getSuperProperties() {
        String storedProperties = MemoryCache.getString("superProperties", "");
        if (StringHelper.isRealEmpty(storedProperties)) {
            storedProperties = getStorage().getString("superProperties", "");
        }
        if (StringHelper.isRealEmpty(storedProperties)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(storedProperties);
        } catch (JSONException e) {
            LogHelper.printStackTrace(e);
            return new JSONObject();
        }
    }

    /**
     * Requires init. A non-positive id is replaced by OrionConfig.defaultIdInt through the
     * unchecked setter: 0 or -5 both become the default, while 42 goes through setCpUserId.
     */
    public static void setCpId(int cpId) throws ParamException {
        if (!initialized) {
            throw new ParamException("[please call method 'init' at the very beginning!!!]");
        }

        if (cpId < 1) {//IDs必须大于0
            cpId = OrionConfig.defaultIdInt;
            UserSettings.setCpUserIdUnchecked(OrionConfig.defaultIdInt);
        } else {
            UserSettings.setCpUserId(cpId);
        }

        cpInfo.setCpUserId(cpId);
    }

    /**
     * Requires init and also initPublish, because publishInfo is only created there.
     */
    public static void setPublishInfo(int platformUserId, String authUserId) throws ParamException {
        if (!initialized) {
            throw new ParamException("[please call method 'init' at the very beginning!!!]");
        }

        UserSettings.ignoreLoginType(platformUserId);
        UserSettings.checkCpUserName(authUserId);

        publishInfo.setPlatformUser(platformUserId, authUserId);
    }

    /**
     * Works without init. It records the channel fields globally and on publishInfo, creating that
     * object on the first call and updating it later.
     */
    public static void initPublish(int channelId, String channelNumber, String sdkVer, String rSdkVer) throws ParamException {
        GlobalChannelInfoData.setChannelId(channelId);
        GlobalChannelInfoData.setChannelNumber(channelNumber);
        GlobalChannelInfoData.setSdkVer(sdkVer);
        GlobalChannelInfoData.setRSdkVer(rSdkVer);

        if (null == publishInfo) {
            publishInfo = new ChannelInfoData();
        }
        publishInfo.setChannelInfo(channelId, channelNumber, sdkVer, rSdkVer);
    }

    /**
     * The body runs once: after initialized is set, later calls return at the first check. A
     * context stored earlier by setContext is kept. deviceData is cleared so the next event
     * rebuilds it, cpInfo is replaced, user id and role revert to defaults, and the session starts
     * now with sequence 1.
     */
    public static void init(Context applicationContext) {
        if (SdkCore.initialized) {
            return;
        }
        synchronized (lock) {
            if (null == SdkCore.context) {//初始化时需要初始化外层保存的context
                SdkCore.context = applicationContext;
            }
            deviceData = null;

            cpInfo = new AppInfoData();
            UserSettings.setCpUserIdUnchecked(OrionConfig.defaultIdInt);
            UserSettings.setRoleId(OrionConfig.DEFAULT_ROLE_ID);

            sessionStartTime = System.currentTimeMillis();
            eventSequence = 1;

            // Set last, so the flag reads true only after the fields above are in place.
            SdkCore.initialized = true;
        }
    }

    /**
     * Requires init, otherwise it throws. Empty options become "{}". Without an AdConfig only
     * default ad data is stored; with one, its media id and version are copied and MediaBridge is
     * started with the context.
     */
    public static void initAdConfigData(String adOptions) {
        if (SdkCore.initialized) {
            if (StringHelper.isRealEmpty(adOptions)) {
                adOptions = new JSONObject().toString();
                LogHelper.log(String.format("[initAdConfigData, adOptions is null, would user default value : %s .]", adOptions));
            }
            if (AdConfig.getAdConfig() == null) {//无配置时赋默认值
                LogHelper.log("[initAdConfigData, AdConfig is not exists, only init adOptions .]");
                saveDefaultAdConfig(adOptions);
            } else {
                saveAdConfig(adOptions);
                MediaBridge.applicationCreate(context);
            }
        } else {
            throw new ParamException("[please call method 'init' at the very beginning!!!]");
        }
    }

    /**
     * Uses whatever context init or setContext stored.
     */
    public static void initMsaCert(String certInfo, IMsaCertListener listener) {
        MemoryCache.init();
        OrionDeviceHelper.initMsaCert(SdkCore.context, certInfo, listener);
    }

    /**
     * Requires init. Empty values are skipped, so earlier ones stay. The role goes to UserSettings
     * and cpInfo, the user name only to UserSettings.
     */
    public static void setUserIds(String roleId, String userName) throws ParamException {
        if (!initialized) {
            throw new ParamException("[please call method 'init' at the very beginning!!!]");
        }
        if (!StringHelper.isRealEmpty(roleId)) {//roleId为非空字符串
            UserSettings.setRoleId(roleId);
            cpInfo.setRoleId(roleId);
        }
        if (!StringHelper.isRealEmpty(userName)) {
            UserSettings.setUserName(userName);
        }
    }

    /**
     * Requires init. The package name, version name and cache path are added only when a context
     * exists. cpInfo then copies the cp user id and role held in UserSettings, so values from
     * init, setCpId or setUserIds carry over.
     */
    public static void setAppInfo(String appId, String channelKey, int plugin_only) throws ParamException {
        if (!initialized) {
            throw new ParamException("[please call method 'init' at the very beginning!!!]");
        }

        GlobalAppInfoData.setAppInfo(appId, channelKey);
        if (null != SdkCore.context) {
            GlobalAppInfoData.setPackageName(PackageHelper.getPackageName(SdkCore.context));
            GlobalAppInfoData.setVersionName(PackageHelper.getVersionName(SdkCore.context));

            if (SdkCore.context.getCacheDir() != null) {
                GlobalAppInfoData.setCacheDir(SdkCore.context.getCacheDir().getPath());
            }
        }
        CpConfigData.setPluginOnly(plugin_only);
        cpInfo.setAppInfo(appId, channelKey, plugin_only);
        cpInfo.setPackageInfo(GlobalAppInfoData.getPackageName(), GlobalAppInfoData.getVersionName());

        cpInfo.setCpUserId(UserSettings.getCpUserId());
        cpInfo.setRoleId(UserSettings.getRoleId());
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SdkCore.context = context;
    }

    /**
     * Only called when AdConfig.getAdConfig() is non-null. It copies the media id and version into
     * the global ad data and into adInfo, which is created on first use.
     */
    private static void saveAdConfig(String jsonData) {
        int mediaId = AdConfig.getAdConfig().getMediaId();
        String sdkVersion = AdConfig.getAdConfig().getVersionName();

        GlobalAdInfoData.setMediaId(mediaId);
        GlobalAdInfoData.setVersionName(sdkVersion);

        if (null == adInfo) {
            adInfo = new AdRequestData();
        }
        adInfo.setAdInfo(mediaId, sdkVersion, jsonData);

    }

    /**
     * Snapshots the session as JSON. logSessionId is the session start time, and debug is 1 only
     * when the test-environment flag equals 1. Each section is left out while its field is null,
     * each field is read once into a local, and any exception returns null.
     */
    public static JSONObject buildSessionInfo() {
        try {
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("logSessionId", sessionStartTime);
            if (OrionConfig.isTestEnvironmentEnabled() == 1) {
                eventInfo.put("debug", 1);
            } else {
                eventInfo.put("debug", 0);
            }

            AppInfoData cp = SdkCore.cpInfo;
            if (null != cp) {
                eventInfo.put("cp", cp.toJson());
            }

            ChannelInfoData pub = SdkCore.publishInfo;
            if (null != pub) {
                eventInfo.put("publish", pub.toJson());
            }

            AdRequestData ad = SdkCore.adInfo;
            if (null != ad) {
                eventInfo.put("ad", ad.toJson());
            }

            DeviceInfoData device = SdkCore.deviceData;
            if (null != device) {
                eventInfo.put("device", device.toJson());
            }

            return eventInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fallback ad data with media id 0 and a fixed version string, keeping the caller's options.
     */
    private static void saveDefaultAdConfig(String jsonData) {
        if (null == adInfo) {
            adInfo = new AdRequestData();
        }
        adInfo.setAdInfo(0, "-500", jsonData);
    }

    public static DeviceInfoData getDeviceData() {
        return deviceData;
    }

    public static ChannelInfoData getPublishInfo() {
        return publishInfo;
    }

    /**
     * Returns -1 and logs when no AdConfig is loaded.
     */
    public static int getMediaId() {
        if (AdConfig.getAdConfig() == null) {
            LogHelper.error("[get media fail, config is null.]");
            return -1;
        }

        return AdConfig.getAdConfig().getMediaId();
    }

    public static PrefsStore getStorage() {
        return storage;
    }

    /**
     * The preference file name comes from the package name stored by setAppInfo, for example
     * com.example.app gives com.example.app.orion. Device info preloading starts once storage
     * exists.
     */
    public static void initStorage() {
        MemoryCache.init();
        //sharePreference初始化
        prefsName = String.format("%s.%s", GlobalAppInfoData.getPackageName(), "orion");
        storage = new PrefsStore(context, prefsName, Context.MODE_PRIVATE);

        OrionDeviceHelper.preloadDeviceInfo();
    }

    /**
     * Fetches the identifiers once; later calls keep the first result.
     */
    public static void initDeviceHelper() {
        if (null == deviceIds) {
            deviceIds = OrionDeviceHelper.getDeviceIds(context);
        }
    }

    /**
     * Built once and cached until init clears it; the third id slot is always null. Root,
     * debugging and hook checks are converted from booleans, and setFlags takes them in emulator,
     * debug, hook, root order.
     */
    public static DeviceInfoData createDeviceData() {
        if (null == deviceData) {
            deviceData = new DeviceInfoData().setIds(
                    OrionDeviceHelper.getClientId(),
                    deviceIds.getOaid(),
                    deviceIds.getImei(),
                    null,
                    deviceIds.getMac(),
                    deviceIds.getAndroidId());
            deviceData.setPlatform(1);
            deviceData.setOsVer(DeviceUtils.getOsVersion());
            deviceData.setBrand(DeviceUtils.getBrand());
            deviceData.setModel(DeviceUtils.getModel());
            deviceData.setUa(DeviceUtils.getUserAgent(context));
            int isEmulator = EmulatorDetectHelper.detectEmulator();
            int isRoot = ConvertHelper.boolToInt(EnvDetectHelper.isRooted(context));
            int isDebug = ConvertHelper.boolToInt(EnvDetectHelper.isDebugging(context));
            int isHook = ConvertHelper.boolToInt(EnvDetectHelper.isHooked());
            deviceData.setFlags(isEmulator, isDebug, isHook, isRoot);
        }
        return deviceData;
    }

    //开启事件处理handler
    public static void startEventThreads() {
        // Must run before any event is sent, since postEvent uses the handler created here.
        HandlerThreadManager.startThreads();
    }

}

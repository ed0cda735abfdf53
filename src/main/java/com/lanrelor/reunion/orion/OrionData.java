/*
 * Keeps the static context shared by every tracking event: a session id and running sequence
 * number, app, ad and publishing data, a check flag and device data. init must run first, because
 * it starts the session and fills the app and publishing data; setCpUserId, setPublishUserInfo and
 * setRoleInfo throw until it has run. generateEventData then builds each EventData from this
 * shared state. It creates the device data on first use and refreshes its context info on every
 * call.
 */
package com.lanrelor.reunion.orion;

import android.content.Context;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.context.ContextInfoHelper;
import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.device.DeviceHelper;
import com.lanrelor.reunion.environment.EnvironmentChecker;
import com.lanrelor.reunion.eventdata.EventAdData;
import com.lanrelor.reunion.eventdata.EventCpData;
import com.lanrelor.reunion.eventdata.EventDeviceData;
import com.lanrelor.reunion.eventdata.EventPublishData;
import com.lanrelor.reunion.orion.events.EventData;
import com.lanrelor.reunion.orion.utils.EmulatorDetectHelper;
import com.lanrelor.reunion.report.SdkInitializer;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.StringHelper;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class OrionData {
    /**
     * Set by init and read without locking by the setters, which check it to enforce that init ran
     * first.
     */
    public static volatile boolean mEventDataInit = false;
    private static final int defaultIdInt = 0;
    private static final Object mLock = new Object();
    private static int firstStart = 0;
    /**
     * Sequence number of the next event in the session. init sets it to 1, and each
     * generateEventData call increments it after use.
     */
    private static volatile int mRN;
    private static volatile long mSessionId;
    /**
     * orion 版本
     */
    private static String ORION_VER = "";
    private static int isCheckFlag = 0;
    private static EventAdData mEventAdData;
    private static EventCpData mEventCpData;
    private static EventDeviceData mEventDeviceData;
    private static EventPublishData mEventPublishData;

    /**
     * Synchronized on the class so the sequence number and the lazily built device data are
     * updated by one caller at a time. If called before init, the session id and sequence number
     * are still 0 and the app, ad and publish data are null.
     */
    public static synchronized EventData generateEventData(String pEventName, JSONObject extraInfo, long... pLoadSession) {
        if (StringHelper.isRealEmpty(pEventName)) {
            throw new RuntimeException("[can't generate event attr using empty eventName.]");
        }

        EventData result = new EventData(pEventName, extraInfo, pLoadSession);
        result.setLogInfo(mSessionId, mRN);
        result.setEventAdData(mEventAdData);
        result.setEventCpData(mEventCpData);
        result.setEventPublishData(mEventPublishData);
        result.setIfCheck(isCheckFlag);

        if (null == mEventDeviceData) {
            mEventDeviceData = initEventDeviceData();
        }
        // Context info is refreshed on every event, replacing the value set when the device data
        // was first built.
        mEventDeviceData.setContextInfo(ContextInfoHelper.getInfo(ReunionSDK.getAppContext()));
        result.setEventDeviceData(mEventDeviceData);

        mRN++;
        return result;
    }

    /**
     * Looks up a class by name and calls its static no-argument getFirstStart. Any failure, such
     * as the class being absent, is logged and firstStart is returned instead; it stays 0.
     */
    private static int getFirstStartByReflect() {
        try {
            Class<?> clazz = Class.forName("com.evlato.sdk.core.device.ClientIdHelper");
            Method m = clazz.getMethod("getFirstStart");
            return (Integer) m.invoke(null);
        } catch (Exception exception) {
            ReunionLog.printStackTrace(exception);
        }

        return firstStart;
    }

    public static String getOrionVer() {
        return ORION_VER;
    }

    /**
     * Returns at once when already initialized. Otherwise the session id becomes the current time
     * in milliseconds and numbering restarts at 1. The flag is set and SdkInitializer.initialize
     * runs inside the lock; the app and publishing data are filled afterwards, outside it.
     */
    public static void init(CachedAppInfo sdkInfo) {
        if (mEventDataInit) {
            return;
        }

        ORION_VER = "";

        synchronized (mLock) {
            mSessionId = System.currentTimeMillis();
            mRN = 1;
            mEventDataInit = true;

            SdkInitializer.initialize();
        }

        initAppData(sdkInfo);
    }

    /**
     * Creates each data object only if it is missing, then overwrites its fields from sdkInfo. The
     * role id and cp user id start at the defaults "0" and 0 until the setters change them.
     */
    private static void initAppData(CachedAppInfo sdkInfo) {
        if (null == mEventCpData) {
            mEventCpData = new EventCpData();
        }
        mEventCpData.setAppInfo(sdkInfo.getAppId(), sdkInfo.getAppVersion(), sdkInfo.getCpChannelId());
        mEventCpData.setPackageInfo(sdkInfo.getPackageName(), AppInfoHelper.getPackageDetail());
        mEventCpData.setRoleId(String.valueOf(defaultIdInt));
        mEventCpData.setCpUserId(defaultIdInt);

        if (null == mEventAdData) {
            mEventAdData = new EventAdData();
        }

        if (null == mEventPublishData) {
            mEventPublishData = new EventPublishData();
        }
        mEventPublishData.setPublishInfo(sdkInfo.getChannelId(), String.valueOf(sdkInfo.getSecondaryChannelId()),
                sdkInfo.getChannelSdkVersion(), sdkInfo.getReunionSdkVersion(), sdkInfo.getPkgId());
    }

    /**
     * Builds the device data once and returns the same object afterwards. DeviceHelper.getImeis is
     * read twice, taking its first two entries. The three environment checks are turned into 1 or
     * 0 and passed along with the emulator detection result.
     */
    public static EventDeviceData initEventDeviceData() {
        if (null == mEventDeviceData) {
            // 设备信息
            mEventDeviceData = new EventDeviceData().setIdentifiers(BaseInfoHelper.getFirstDeviceId(),
                    BaseInfoHelper.getSecondDeviceId(),
                    DeviceHelper.getImeis()[0],
                    DeviceHelper.getImeis()[1],
                    DeviceHelper.getMac(),
                    DeviceHelper.getAndroidId());
            Context context = ReunionSDK.getAppContext();
            mEventDeviceData.setPlatformType(1);
            mEventDeviceData.setOsVersion(DeviceHelper.getOsVersion());
            mEventDeviceData.setBrand(DeviceHelper.getBrand());
            mEventDeviceData.setModel(DeviceHelper.getModel());
            mEventDeviceData.setUserAgent(DeviceHelper.getUserAgent(context));
            mEventDeviceData.setContextInfo(BaseInfoHelper.getContextInfo());
            // 模拟器检测和其他特征检测
            int baseFlag = EmulatorDetectHelper.detectEmulator();

            int scheFlag = EnvironmentChecker.checkWithContext(context) ? 1 : 0;
            int ssEnvFlag = EnvironmentChecker.check() ? 1 : 0;
            int sssEnvFlag = EnvironmentChecker.checkExtra() ? 1 : 0;

            mEventDeviceData.setEmulatorFlags(baseFlag, scheFlag, ssEnvFlag, sssEnvFlag);
            mEventDeviceData.setFirstStart(getFirstStartByReflect());
        }

        return mEventDeviceData;
    }

    public static void setCpUserId(int cpUserId) {
        if (!mEventDataInit) {
            throw new RuntimeException("[please call method 'init' at the very beginning!!!]");
        }
        // Any id below 1, such as 0 or -5, is stored as 0.
        if (cpUserId < 1) {
            mEventCpData.setCpUserId(0);
            return;
        }
        mEventCpData.setCpUserId(cpUserId);
    }

    /**
     * Applies to events generated afterwards and, unlike the other setters, works before init.
     */
    public static void setIfCheck(int ifCheck) {
        isCheckFlag = ifCheck;
    }

    /**
     * 发行渠道-平台用户id
     */
    public static void setPublishUserInfo(int channel, String userId) {
        if (!mEventDataInit) {
            throw new RuntimeException("[please call method 'init' at the very beginning!!!]");
        }
        mEventPublishData.setUserInfo(channel, userId);
    }

    /**
     * Only the role id is stored and roleName is not used. An empty roleId leaves the previous
     * value, which is "0" right after init.
     */
    public static void setRoleInfo(String roleId, String roleName) {
        if (!mEventDataInit) {
            throw new RuntimeException("[please call method 'init' at the very beginning!!!]");
        }
        if (!StringHelper.isRealEmpty(roleId)) {
            mEventCpData.setRoleId(roleId);
        }
    }
}

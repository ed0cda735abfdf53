/*
 * Static entry point that a game calls for setup, login, payment, sharing, reward ads and event
 * reporting. Most work goes to a channel adapter factory, chosen by the channel name in the local
 * SDK config, and to the Orion reporting API. Setup has two phases: initApplication loads the
 * config and picks the factory, then init(Activity, ReunionConfig) chains app config loading, an
 * env-check report on a worker thread, third-party init, channel init and ad init, and ends in
 * onSdkInitSuccess or onSdkInitFailed. Nearly every public call first goes through checkSdkInited
 * and only logs when init has not finished. Login, account-switch, Weibo-follow and QQ-group state
 * is kept in static fields so adapters can read it back through the getters; none of this state is
 * synchronized.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.AdapterHelper;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.DefaultValues;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AdCallbackHelper;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.AppStoreHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.reunion.core.helper.EnvCheckHelper;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.PrivacyHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.RealNameVerifyHelper;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.helper.ReunionAdHelper;
import com.lanrelor.reunion.core.helper.SdkConfigLoader;
import com.lanrelor.reunion.core.helper.TapTapHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.AdCallback;
import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.ChannelInitListener;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.core.listener.QueryProductListener;
import com.lanrelor.reunion.core.listener.QueryPurchaseRecordListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExchangeAccountListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.core.listener.ReunionWbFollowListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lanrelor.reunion.crash.BuglyBridge;
import com.lanrelor.reunion.flow.UserDeleter;
import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.net.RequestExecutor;
import com.lanrelor.reunion.net.RequestGroup;
import com.lanrelor.reunion.request.EventRequest;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.SdkInitUtil;
import com.lanrelor.reunion.utils.ToastUtil;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;
import com.lanrelor.reunion.view.dialog.PermissionDialog;
import com.lanrelor.reunion.view.dialog.PrivacyNormalDialog;
import com.lanrelor.reunion.view.splashscreen.SplashHelper;
import com.lanrelor.reunion.view.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReunionSDK {

    /**
     * The channel adapter factory that nearly every public method forwards to. It is assigned only
     * inside initAppConfig, so initApplication (or init(Application, String)) has to succeed
     * before any method that calls adapterFactory.adtUser() or adtActivity() is used.
     * loadAdapterFactory builds its own local instance and never writes here.
     */
    private static IAdapterFactory adapterFactory;

    /**
     * Set to true only as the last step of initApplication, after the config, the resource package
     * and the adapter's application hook have all run. setAppOrientation prints it when the
     * factory is missing.
     */
    private static boolean applicationInited = false;
    /**
     * Guards initApplication against re-entry while a run is in progress. It is set right after
     * the two re-entry checks and cleared in the same step that sets applicationInited.
     */
    private static boolean applicationInitStarted = false;
    /**
     * True once onSdkInitSuccess has run, and no method sets it back to false. checkSdkInited
     * reads it, and the lifecycle hooks use it to decide whether to report switch-in and
     * switch-out events.
     */
    private static boolean sdkInited = false;
    /**
     * True from markSdkInitStart until onSdkInitSuccess or onSdkInitFailed runs. While it is set,
     * init and initPreloadRewardAdIds refuse to act.
     */
    private static boolean sdkInitProceed = false;

    /**
     * Application context captured by the first initApplication call that gets a non-null
     * Application. getAppContext returns it.
     */
    private static Context applicationContext;
    /**
     * Application context taken from the first Activity passed to init. It is written only while
     * it is still null.
     */
    private static Context activityContext;
    /**
     * Receives onFinish from both onSdkInitSuccess and onSdkInitFailed. It therefore signals that
     * init ended, not that it worked, and the listener has to call isSdkInited to tell the two
     * cases apart.
     */
    private static ReunionCommonListener sdkInitListener;
    /**
     * Built by createChannelInitListener right before the adapter's onActivityInit runs.
     * getChannelInitListener hands it out so the channel side can report its init result back into
     * the init flow.
     */
    private static ChannelInitListener channelInitListener;
    /**
     * Decides who continues init after the channel SDK. When false, initChannelSdk starts ad init
     * itself; when true, init waits for channelInitListener. Nothing resets it, and it only has an
     * effect if it is set before init reaches initChannelSdk.
     */
    private static boolean channelSdkInitListenEnabled = false;
    /**
     * Re-entry guard for initThirdSdk. Both the success path and the exception path clear it
     * before the finish listener runs.
     */
    private static boolean thirdSdkInitStarted = false;
    /**
     * Set by checkPrivacy only when consent was already saved. checkPermission treats it as an
     * agreement.
     */
    private static boolean privacyAgreed = false;

    /**
     * Activity and listener of the latest login, randomLogin or register call. They are kept so
     * that a later ACCOUNT_NEED_LOGIN result, from the channel login listener or from
     * getUserExtraInfo, can restart login without the game passing them again.
     */
    private static Activity loginActivity;
    private static ReunionLoginListener reunionLoginListener;
    /**
     * Created by initChannelLoginListener on every login or register call. The adapter gets it
     * directly from login and can also fetch it through getChannelLoginListener.
     */
    private static ChannelLoginListener channelLoginListener;
    /**
     * Wrapper built by exchangeAccount. The adapter reads it through
     * getChannelExchangeAccountListener, because callFunction carries only an activity and a
     * FuncType.
     */
    private static ReunionExchangeAccountListener channelExchangeAccountListener;
    /**
     * Wrapper installed by setSwitchAccountListener. When it is present, getUserExtraInfo asks the
     * game to quit through it before logging in again.
     */
    private static ReunionSwitchAccountListener switchAccountListener;

    /**
     * Registered by registerBindMobileListener and read back only through getBindMobileListener.
     */
    private static ReunionCommonListener bindMobileListener;

    /**
     * followWbAccount stores the listener and the target uid here before calling the adapter,
     * which can only get them through getWbFollowListener and getTargetWbUid. Each call overwrites
     * the previous pair.
     */
    private static ReunionWbFollowListener wbFollowListener;
    private static String targetWbUid;

    /**
     * Same hand-off as the Weibo pair: joinQqGroup stores the listener and the key, the adapter
     * reads them through the getters, and a new call overwrites them.
     */
    private static FlagListener joinQqGroupListener;
    private static String joinQqGroupKey;

    /**
     * Resolves a factory for attachBaseContext without changing SDK state: the local variable
     * shadows the static field, so the static factory stays unset. A missing piece (config, app
     * info, channel name or registered factory) or any exception gives null, and the caller then
     * does nothing.
     */
    private static IAdapterFactory loadAdapterFactory(Context context) {
        IAdapterFactory adapterFactory;
        try {
            JSONObject configInfo = SdkConfigLoader.loadSdkConfig(context);
            if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
                ReunionLog.error("initAdapterFactory fail, configInfo is empty !");
                return null;
            }

            CachedAppInfo appInfo;
            // App info cached by an earlier initAppInfo call wins. Otherwise the app info is
            // parsed from the config loaded just above.
            if (AppInfoHelper.getAppInfo() != null) {
                appInfo = AppInfoHelper.getAppInfo();
            } else {
                appInfo = AppInfoHelper.parseAppInfo(configInfo);
            }

            if (appInfo == null) {
                ReunionLog.error("initAdapterFactory fail, appInfo is null!");
                return null;
            }

            if (TextUtils.isEmpty(appInfo.getChannelName())) {
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
                return null;
            }

            // The channel name from the config is the registry key. A name with no registered
            // factory ends here with null.
            adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
            if (adapterFactory == null) {
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
                return null;
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
        return adapterFactory;
    }

    /**
     * Binds the game's own user id to the cached platform login and passes it on to Orion, Bugly,
     * the report server and the adapter. Ids of zero or less are refused, and a call with the id
     * already stored returns early, so repeated login reports neither re-save nor re-report.
     * Example: with stored cpUserId 0, a call with 1001 saves a copy holding 1001 and reports 1001
     * everywhere; a second call with 1001 stops at the equality check. userType, registerTime and
     * firstLoginTime only reach ReportHelper.
     */
    private static void saveLoginCpUserId(int cpUserId, int userType, long registerTime, long firstLoginTime) {
        if (!checkSdkInited("setLoginCpUserId")) {
            return;
        }

        if (cpUserId <= 0) {
            ReunionLog.error(String.format("setLoginCpUserId fail, cpUserId is less than or equal to 0, cpUserId : %d", cpUserId));
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error("setLoginCpUserId fail, user has not login!");
            return;
        }

        if (userAuthInfo.getCpUserId() == cpUserId) {
            ReunionLog.debug("setLoginCpUserId fail, user has set!");
            return;
        }

        // A new record is built instead of changing the old one. Every field is copied from the
        // current record in constructor order and only cpUserId is replaced, so a field the
        // constructor gains must also be added here or it is lost on save.
        UserAuthInfo newAuthInfo = new UserAuthInfo(
                userAuthInfo.getUserId(), userAuthInfo.getOpenId(), userAuthInfo.getOpenToken(),
                userAuthInfo.getUserName(), userAuthInfo.getNickName(), userAuthInfo.getMobile(),
                userAuthInfo.getIdentityFlag(), userAuthInfo.getAdultFlag(), userAuthInfo.getAge(),
                userAuthInfo.getPwdFlag(), userAuthInfo.getRegType(), userAuthInfo.getLoginType(),
                userAuthInfo.getLastAuthDate(), userAuthInfo.getAuthType(), userAuthInfo.getChannelUserInfo(),
                cpUserId, userAuthInfo.getRealNameType());
        UserAuthHelper.save(newAuthInfo, 0);

        // The record is saved before the id goes out, so anything that reads UserAuthHelper during
        // these calls already sees the new id.
        OrionAPI.setCpUserId(cpUserId);
        setBuglyUserId(cpUserId);
        ReportHelper.reportCpUserId(cpUserId, AppInfoHelper.getAppInfo().getGameId(), userType, registerTime, firstLoginTime);

        adapterFactory.adtUser().setLoginCpUserId(cpUserId);
    }

    /**
     * Shared path of every role report. Checks run in a fixed order, and the first failure goes to
     * the listener through failGameRoleReport: activity, roleEvent, roleId, roleName, then
     * eventTime. eventTime must be positive for every role event, not only create-role, while
     * roleLevel, zone and vipLevel are not checked. When all checks pass, the adapter is told
     * first and Orion second, and only Orion receives eventParams.
     */
    private static void reportGameRoleInternal(Activity activity,
                                               ReunionGameRoleListener gameRoleListener,
                                               RoleEvent roleEvent,
                                               String roleId,
                                               String roleName,
                                               int roleLevel,
                                               String zoneId,
                                               String zoneName,
                                               String vipLevel,
                                               long eventTime,
                                               long createRoleTime,
                                               int balance,
                                               JSONObject eventParams) {
        if (!checkSdkInited("reportGameRoleInfo")) {
            return;
        }

        // A null listener is swapped for a logging-only one, so every later failure path can call
        // it without a null check.
        if (gameRoleListener == null) {
            gameRoleListener = createGameRoleListener("reportGameRoleInfo");
        }

        if (activity == null) {
            failGameRoleReport("activity is null!", gameRoleListener);
            return;
        }

        if (roleEvent == null) {
            failGameRoleReport("roleEvent is null!", gameRoleListener);
            return;
        }

        if (CommonUtil.isBlank(roleId)) {
            failGameRoleReport("roleId is null!", gameRoleListener);
            return;
        }

        if (CommonUtil.isBlank(roleName)) {
            failGameRoleReport("roleName is null!", gameRoleListener);
            return;
        }

        if (0 >= eventTime) {
            failGameRoleReport("roleEventTime can not be less than or equal to 0, when report a event of createRole!", gameRoleListener);
            return;
        }

        adapterFactory.adtUser().reportGameRoleInfo(activity, gameRoleListener, roleEvent, roleId,
                roleName, roleLevel, zoneId, zoneName, vipLevel, eventTime, createRoleTime, balance);
        OrionHelper.reportRoleEvent(roleEvent, roleId, roleName, roleLevel, zoneId, zoneName, vipLevel, eventTime, createRoleTime, balance, eventParams);
    }

    /**
     * First phase of setup, run from the Application. It loads the local config, picks the channel
     * adapter factory through initAppConfig, fixes the resource package name, and lets the adapter
     * and, when present, the ad adapter do application-level init. Only then is the application
     * marked as inited. A second call after success, or while a call is running, only logs.
     */
    public static void initApplication(Application application, String resourcePackageName) {
        if (applicationInited) {
            ReunionLog.error("SDK application has init success, can not reInit!");
            return;
        }

        if (applicationInitStarted) {
            ReunionLog.error("SDK application has init start, can not reInit!");
            return;
        }

        applicationInitStarted = true;

        if (application == null) {
            ReunionLog.error("Sdk application init fail, param application is null.");
            return;
        }

        if (applicationContext == null) {
            applicationContext = application.getApplicationContext();
        }

        CachedAppInfo appInfo = initAppConfig(application);
        if (appInfo == null) {
            ReunionLog.error("initAppConfig fail, appInfo is null !");
            return;
        }

        // For every channel except MINI, the caller's resourcePackageName is replaced by the app's
        // own package. The argument therefore only matters for MINI builds.
        if (!ChannelType.MINI.getChannelName().equals(AppInfoHelper.getAppInfo().getChannelName())) {
            resourcePackageName = application.getPackageName();
        }

        // MUMU builds can override again: when the config names a package that differs from the
        // current value, resources come from the configured package. Example: app package a.b and
        // configured package c.d on channel MUMU give c.d, while a blank configured package keeps
        // a.b.
        if (ChannelType.MUMU.getChannelId() == AppInfoHelper.getChannelId() &&
                CommonUtil.isNotBlank(AppInfoHelper.getPackageName()) &&
                !AppInfoHelper.getPackageName().equals(resourcePackageName)) {
            resourcePackageName = AppInfoHelper.getPackageName();
        }

        ReunionLog.i(String.format("application init resPackageName : %s", resourcePackageName));

        RViewHelper.setPackageName(resourcePackageName);

        // adapterFactory is set by this point, because initAppConfig assigned it before returning
        // a non-null app info.
        adapterFactory.adtActivity().onApplicationInit(application);

        // The ad SDK's application-level init result is only logged and reported. initApplication
        // does not wait for it, so applicationInited is set even when the callback later reports a
        // failure.
        if (AdapterHelper.getAdAdapter() != null) {
            AdapterHelper.getAdAdapter().init(application, null, null, new AdInitListener() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ReunionLog.error("channel's AdSdk application init fail !");
                    OrionHelper.reportFailEvent("AdInitAppFail", 0, String.format("errorCode : %d, errorMsg : %s", errorCode, errorMsg));
                }

                @Override
                public void onSuccess() {
                    ReunionLog.i("channel's AdSdk application init success !");
                    OrionHelper.reportEvent("AdInitAppSuccess");
                }
            });
        }

        applicationInited = true;
        applicationInitStarted = false;
    }

    /**
     * Besides showing the toast, this is where the config takes effect: SDKConfig.serverMode and
     * ReunionLog printing are set from it. A null config skips both and leaves their previous
     * values. Only the TEST and DIRECT modes show a long toast; any other mode returns after the
     * settings are applied.
     */
    private static void showServerModeToast(Context context, ReunionConfig config) {
        if (config == null) {
            return;
        }
        SDKConfig.serverMode = config.serverDebug();
        ReunionLog.setPrintLog(config.printLog());

        String tip = "";
        if (ServerMode.TEST == config.serverDebug()) {
            tip = "注意！您打开了发行SDK的沙盒模式，请上线前一定关闭测试模式！";
        } else if (ServerMode.DIRECT == config.serverDebug()) {
            tip = "注意！您打开了发行SDK的定向模式，请上线前一定关闭定向模式！";
        } else {
            return;
        }

        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts Orion data reporting. Data debug is switched on for the TEST server mode and for the
     * MINI channel. Publish data (channel ids, publish param and extra) is passed before initOrion
     * is called. The deviceInfo argument here is the ad options string that initThirdSdk loads. A
     * non-null config is required.
     */
    private static void initOrion(Context context,
                                  ReunionConfig config,
                                  CachedAppInfo appInfo,
                                  int cpChannelId,
                                  String deviceInfo) {
        if (ServerMode.TEST == config.serverDebug() || ChannelType.MINI.getChannelId() == getChannelId()) {
            OrionConfig.enableDataDebug();
        }
        OrionAPI.initPublishData(appInfo.getChannelId(), String.valueOf(appInfo.getSecondaryChannelId()),
                appInfo.getPublishParam(), appInfo.getPublishExtra());
        OrionAPI.initOrion(context, appInfo.getAppId(), appInfo.getAppKey(),
                cpChannelId, config.controlMediaActivate(), deviceInfo);
    }

    /**
     * Sends the pay-success event and lets the media side weigh in when it can. The direct path is
     * taken when the caller refused media reporting or the current media id does not support
     * INFULL_SUCCESS; on that path refuseMedia is 1 only in the first case. Example: report=true
     * with an unsupported event gives refuseMedia 0 and an immediate report. properties is changed
     * in place and must not be null. The reported payAmount is always the caller's value.
     */
    private static void reportInfullSuccessInternal(String channelOrderId,
                                                    long paySuccessTime,
                                                    String productId,
                                                    String productName,
                                                    int coinType,
                                                    int coinNumber,
                                                    int realCoinNumber,
                                                    int payAmount,
                                                    JSONObject properties,
                                                    final boolean reportMediaEvent) {
        try {
            if (!reportMediaEvent ||
                    !ReunionAdHelper.isAdEventSupported(getAdMediaId(), AdConstant.AdEvent.INFULL_SUCCESS)) {
                properties.put("refuseMedia", !reportMediaEvent ? 1 : 0);
                OrionAPI.reportInfullSuccessEvent(channelOrderId, paySuccessTime,
                        productId, productName,
                        coinType, coinNumber, realCoinNumber, payAmount, properties);
                return;
            }

            // The media side decides whether the event may be reported and which amount it sees
            final AdCallback adCallback = new AdCallback() {

                // With payAmount 600, a permit with mediaAmount 300 adds refuseMedia 0 and
                // mediaCallbackAmount 300, while a refusal adds refuseMedia 1 and
                // mediaCallbackAmount 600. The event is sent in both cases, and only when this
                // callback runs.
                @Override
                public void onResult(boolean isPermit, int mediaAmount, JSONObject eventData) {
                    try {
                        properties.put("refuseMedia", !isPermit ? 1 : 0);
                        properties.put("mediaCallbackAmount", !isPermit ? payAmount : mediaAmount);
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }

                    OrionAPI.reportInfullSuccessEvent(channelOrderId, paySuccessTime,
                            productId, productName,
                            coinType, coinNumber, realCoinNumber, payAmount, properties);
                }
            };

            // The query carries only the amount, not the whole properties object.
            JSONObject eventData = new JSONObject();
            eventData.put("amount", payAmount);
            AdCallbackHelper.queryAdCallback(adCallback, AdConstant.AdEvent.INFULL_SUCCESS, eventData);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Prefixes the message with the operation, logs it, and hands it to the listener when there is
     * one. With a null listener the failure only reaches the log.
     */
    private static void failGameRoleReport(String errorMsg, ReunionGameRoleListener gameRoleListener) {
        errorMsg = String.format("reportGameRoleInfo fail, %s", errorMsg);
        ReunionLog.error(errorMsg);
        if (gameRoleListener != null) {
            gameRoleListener.onFailed(errorMsg);
        }
    }

    /**
     * Used by the share methods. Their null-listener check also comes through here, so that
     * failure only reaches the log.
     */
    private static void failRequest(String errorMsg, ReunionListener listener) {
        errorMsg = String.format("request fail, %s", errorMsg);
        ReunionLog.error(errorMsg);
        if (listener != null) {
            listener.onFailed(errorMsg);
        }
    }

    /**
     * Pay failures go to onError, not onFailed. pay and specifyPay also send their null-listener
     * check through here, so that case is only logged.
     */
    private static void failPay(String errorMsg, ReunionPayListener listener) {
        errorMsg = String.format("pay fail, %s", errorMsg);
        ReunionLog.error(errorMsg);
        if (listener != null) {
            listener.onError(errorMsg);
        }
    }

    /**
     * Meant for the Application's attachBaseContext, before initApplication. The factory is
     * resolved locally through loadAdapterFactory, and the call goes to the adapter directly with
     * a null activity, so callFunction's init and activity checks are skipped.
     */
    public static void attachBaseContext(Application application) {
        IAdapterFactory adapterFactory = loadAdapterFactory(application);
        if (adapterFactory == null) {
            return;
        }
        adapterFactory.adtUser().callFunction(null, FuncType.INIT_ATTACH_BASE_CONTEXT);
    }

    /**
     * Loads the local config and sets up everything keyed by channel. It caches app info through
     * initAppInfo, applies server settings, and assigns the static adapterFactory. It then
     * initializes AdapterHelper with the channel name, after which getAdAdapter, getGroMoreAdapter
     * and getMediaAdapter return the configured adapters, and connects the adapter to Orion's
     * event callback. A missing factory or any exception returns null, which stops initApplication
     * before applicationInited is set.
     */
    private static CachedAppInfo initAppConfig(Context context) {
        CachedAppInfo appInfo = null;
        try {
            JSONObject configInfo = SdkConfigLoader.loadSdkConfig(context);
            if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
                ReunionLog.error("initAppConfig fail, configInfo is empty !");
                return null;
            }

            appInfo = AppInfoHelper.initAppInfo(context, configInfo);
            if (appInfo == null) {
                ReunionLog.error("initLocalAppConfig fail, appInfo is null!");
            }
            SDKConfig.initServerConfig(configInfo);

            if (TextUtils.isEmpty(appInfo.getChannelName())) {
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
            }

            adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
            if (adapterFactory == null) {
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
                return null;
            }

            AdapterHelper.init(appInfo.getChannelName());

            adapterFactory.adtActivity().onEventCallback(OrionHelper.getEventCallback());
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }

        return appInfo;
    }

    /**
     * Third step of init. Orion starts first with the ad options string, then the adapter gets the
     * device info, then Bugly starts. finishListener is then called with true, or with false after
     * any exception; the listener from init ignores that value and starts channel init either way.
     * finishListener runs synchronously, so channel init has begun, and ad init too when it does
     * not wait for the channel, before "thirdSDK init finish" is logged.
     */
    private static void initThirdSdk(final Activity activity, ReunionConfig config, int cpChannelId, FlagListener finishListener) {
        if (thirdSdkInitStarted) {
            ReunionLog.error("thirdSDK has init start !");
            return;
        }

        thirdSdkInitStarted = true;

        ReunionLog.i("thirdSDK init start now !");

        try {
            CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
            initOrion(activity, config, appInfo, cpChannelId, ReunionAdHelper.loadAdOptions(activity));

            String deviceInfo = BaseInfoHelper.getDeviceInfo(activity);
            adapterFactory.adtActivity().onDeviceInfoCallback(deviceInfo);

            BuglyBridge.initBugly(activity, config);

            thirdSdkInitStarted = false;
            finishListener.onFinish(true);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            thirdSdkInitStarted = false;
            finishListener.onFinish(false);
        }

        ReunionLog.i("thirdSDK init finish !");
    }

    /**
     * Second step of init. The environment info is collected on the calling thread, then a plain
     * Thread sends it and waits. The one-element flag and the latch are new on each call, so the
     * once-only guard inside InitCheckTask covers one run, not the whole SDK.
     */
    private static void startEnvCheck(final Activity activity, final ReunionCommonListener listener) {
        final String envInfo = EnvCheckHelper.getEnvInfo(activity);

        final boolean[] isFinished = new boolean[1];
        isFinished[0] = false;
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        new Thread(new InitCheckTask(activity, envInfo, isFinished, listener, countDownLatch)).start();
    }

    /**
     * Logs with the operation name when init has not finished, and returns the flag. It never
     * calls a listener, so every public method that returns on false leaves its callback uncalled.
     */
    private static boolean checkSdkInited(String operateName) {
        if (!sdkInited) {
            ReunionLog.error(String.format("%s operate fail, SDK has not init, please init Gaia-SDK first.",
                    operateName));
        }
        return sdkInited;
    }

    /**
     * Same as the five-argument form, with no expandData.
     */
    public static void bindCpUser(final Activity activity, final ReunionBindCpUserListener bindCpUserListener, final int cpUserId, final String cpToken) {
        bindCpUser(activity, bindCpUserListener, cpUserId, cpToken, null);
    }

    /**
     * Checks only log and return: the listener is not called when the activity, cpUserId (which
     * must be positive) or cpToken is bad. properties stays null unless expandData is non-blank,
     * in which case it becomes {"expandData": expandData}.
     */
    public static void bindCpUser(final Activity activity, final ReunionBindCpUserListener bindCpUserListener, final int cpUserId, final String cpToken, String expandData) {
        if (!checkSdkInited("bindCpUser")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("bindCpUser fail, activity is null!");
            return;
        }

        if (bindCpUserListener == null) {
            ReunionLog.error("bindCpUser fail, bindCpUserListener is null!");
            return;
        }

        if (cpUserId <= 0) {
            ReunionLog.error("bindCpUser fail, cpUserId can not be less than or equal to 0!");
            return;
        }

        if (CommonUtil.isBlank(cpToken)) {
            ReunionLog.error("bindCpUser fail, cpUserToken can not be null!");
            return;
        }

        JSONObject properties = null;
        if (!CommonUtil.isBlank(expandData)) {
            try {
                properties = new JSONObject();
                properties.put("expandData", expandData);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }

        adapterFactory.adtUser().bindCpUser(activity, bindCpUserListener, cpUserId, cpToken, properties);
    }

    /**
     * Short-circuits when the cached login already has a mobile number: the listener gets
     * {"mobile": number} and the adapter is not called. With no login, only a toast is shown and
     * the listener is not called.
     */
    @Deprecated
    public static void bindMobile(final Activity activity, final ReunionBindMobileListener reunionBindMobileListener) {
        if (!checkSdkInited("bindMobile")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("login error! activity is null.");
            return;
        }

        if (reunionBindMobileListener == null) {
            ReunionLog.error("login error! reunionBindMobileListener is null.");
            return;
        }

        try {
            UserAuthInfo authInfo = UserAuthHelper.getUserAuthInfo();
            if (authInfo == null) {
                ToastUtil.showToast(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
                return;
            }

            if (!CommonUtil.isBlank(authInfo.getMobile())) {
                JSONObject body = new JSONObject();
                body.put("mobile", authInfo.getMobile());
                reunionBindMobileListener.onSuccess(body);
                return;
            }

            adapterFactory.adtUser().bindMobile(activity,
                    new ReunionBindMobileListener() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // The cached login record gets the bound number first, so the
                            // short-circuit above answers the next call without the adapter.
                            UserAuthHelper.updateMobile(result.optString("mobile"));
                            reunionBindMobileListener.onSuccess(result);
                        }

                        @Override
                        public void onFailed(String result) {
                            reunionBindMobileListener.onFailed(result);
                        }
                    });
        } catch (Exception e) {
            // Any exception, including one thrown by the adapter call, ends in onFailed with the
            // localized open-failed text.
            ReunionLog.printStackTrace(e);
            reunionBindMobileListener.onFailed(activity.getResources().getString(
                    RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    public static void bindTapAppAccount(Activity activity, ReunionBindTapAccountListener listener) {
        TapTapHelper.bindTapAccount(activity, listener);
    }

    /**
     * Default adData for the reward ad events when an adapter passes none. adChannel names GroMore
     * whenever the GroMore adapter exists, which matches the adapter that loadRewardAd and
     * showRewardAd prefer.
     */
    private static JSONObject buildRewardAdParams(String adUnitId) {
        JSONObject params = new JSONObject();
        try {
            params.put("adType", "AWARD");
            params.put("adChannel", AdapterHelper.getGroMoreAdapter() != null ? AdConstant.AdChannel.GRO_MORE : AdConstant.AdChannel.CHANNEL);
            params.put("adUnitId", adUnitId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return params;
    }

    /**
     * Fourth step of init. The channel init listener is created before onActivityInit, so the
     * adapter can already fetch it through getChannelInitListener while its init runs.
     */
    private static void initChannelSdk(final Activity activity) {
        createChannelInitListener(activity);
        adapterFactory.adtActivity().onActivityInit(activity);

        ReunionLog.i(String.format("mChannelSdkInitListenEnabled : %b", channelSdkInitListenEnabled));

        // When enabled, the channel SDK's init callback continues the init flow instead
        if (!channelSdkInitListenEnabled) {
            initAdSdk(activity);
        }
    }

    /**
     * Public entry for channel functions, gated by FuncType declaration order. Ordinals from
     * REGISTER_ACCOUNT upward are refused, and ordinals up to DEL_ACCOUNT also need a login, so a
     * type declared between those two runs without login. Reordering FuncType changes which
     * functions are public and which need login. The SDK's own calls (register, exchangeAccount,
     * followWbAccount, joinQqGroup and others) go to the adapter directly and skip these checks.
     */
    public static void callFunction(Activity activity, FuncType funcType) {
        if (!checkSdkInited(String.format("callFunction(%d)", funcType.ordinal()))) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("callFunction fail, activity can not be null!");
            return;
        }

        if (funcType == null) {
            ReunionLog.error("callFunction fail, funcType can not be null!");
            return;
        }

        if (funcType.ordinal() >= FuncType.REGISTER_ACCOUNT.ordinal()) {
            ReunionLog.error(String.format("callFunction fail, funcType is not support, ordinal : %d !", funcType.ordinal()));
            return;
        }

        if (funcType.ordinal() <= FuncType.DEL_ACCOUNT.ordinal() && !UserAuthHelper.checkLogin()) {
            ReunionLog.error(String.format("callFunction fail, user has not login, please login first, ordinal : %d !", funcType.ordinal()));
            return;
        }

        // CANCEL_VERIFY_ID_CHECK also drops the local pay limit check before the adapter is told.
        if (FuncType.CANCEL_VERIFY_ID_CHECK == funcType) {
            PayHelper.cancelPayLimitCheck();
        }

        adapterFactory.adtUser().callFunction(activity, funcType);
    }

    /**
     * Only turns off identity verification at login. The pay limit check is cancelled only through
     * callFunction with CANCEL_VERIFY_ID_CHECK.
     */
    public static void cancelVerifyIdCheck() {
        LoginHelper.disableVerifyIdAtLogin();
    }

    /**
     * Returns false, with a log, for codes PayType does not know, for DEFAULT, and for a null
     * activity, checked in that order. Only the remaining cases are passed to PayHelper.
     */
    public static boolean checkIfSupportPayType(Activity activity, int payType) {
        if (!checkSdkInited("checkIfSupportPayType")) {
            return false;
        }

        String errorMsg;
        PayType rnPayType = PayType.checkPayType(payType);
        if (rnPayType == null || PayType.DEFAULT == rnPayType) {
            errorMsg = String.format("checkIfSupportPayType false, payType : %d", payType);
        } else if (activity == null) {
            errorMsg = String.format("checkIfSupportPayType false, param's activity can not be null, payType : %d", payType);
        } else {
            return PayHelper.isPayTypeSupported(activity, payType);
        }

        ReunionLog.error(errorMsg);
        return false;
    }

    /**
     * Never shows UI. It answers hasAgreed when the permission flag is set or an earlier
     * checkPrivacy call found saved consent, and onAgree otherwise, so the listener always hears
     * one of the two agree callbacks.
     */
    @Deprecated
    public static void checkPermission(Activity activity, ReunionPermissionListener listener) {
        ActivityUtil.setActivity(activity);

        if (PermissionHelper.isPermissionFlagEnabled() || privacyAgreed) {
            listener.hasAgreed();
        } else {
            listener.onAgree();
        }
    }

    /**
     * Saved consent gets an immediate hasAgreed and sets privacyAgreed. Otherwise the adapter's
     * privacy flow runs: agreeing saves consent before the listener hears onAgree, but
     * privacyAgreed stays false until a later checkPrivacy call finds the saved flag. The adapter
     * factory from application init is needed here.
     */
    public static void checkPrivacy(Activity activity, CheckPrivacyListener listener) {
        ActivityUtil.setActivity(activity);

        if (PrivacyHelper.isPrivacyAgreed()) {
            privacyAgreed = true;
            listener.hasAgreed();
            return;
        }

        adapterFactory.adtUser().privacy(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                PrivacyHelper.savePrivacyAgreed();
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        });
    }

    public static boolean checkPrivacyFlag() {
        return PrivacyHelper.isPrivacyAgreed();
    }

    public static void clearSuperProperties() {
        if (!checkSdkInited("clearSuperProperties")) {
            return;
        }
        OrionAPI.clearGameProperties();
    }

    /**
     * Login for games without their own account system: the platform's user id doubles as the
     * game's user id.
     */
    public static void clientLogin(final Activity activity, final ReunionLoginListener reunionLoginListener) {
        if (!checkSdkInited("clientLogin")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("clientLogin fail, activity is null!");
            return;
        }

        if (reunionLoginListener == null) {
            ReunionLog.error("clientLogin fail, reunionLoginListener is null!");
            return;
        }

        login(activity, new ReunionLoginListener() {
            @Override
            public void onAddictLimit(AddictLimitType type) {
                reunionLoginListener.onAddictLimit(type);
            }

            // The caller is told first, then the events go out. Trace for a newly registered user
            // (authType 1): reportEventRegister stores the platform id as cpUserId through
            // saveLoginCpUserId with type 1 and sends the register event. reportEventLogin then
            // reaches saveLoginCpUserId with the same id, which returns early, and sends the login
            // event. A returning user skips the register part.
            @Override
            public void onSuccess(JSONObject result) {

                reunionLoginListener.onSuccess(result);

                int cpUserId = UserAuthHelper.getUserId();
                int regFlag = UserAuthHelper.getUserAuthInfo().getAuthType() == 1 ? 1 : 0;
                if (1 == regFlag) {
                    ReunionSDK.reportEventRegister(cpUserId, UserAuthHelper.getUserOpenId(), System.currentTimeMillis(), null);
                }

                ReunionSDK.reportEventLogin(cpUserId, UserAuthHelper.getUserOpenId(), System.currentTimeMillis(), null);
            }

            @Override
            public void onFailed(int code, String message) {
                reunionLoginListener.onFailed(code, message);
            }
        });
    }

    /**
     * Pay for games without their own order system. amount must be a positive multiple of 100, so
     * 600 passes while 0 and 650 fail. Each failure goes through failPay, which only logs when the
     * listener is null. Unlike pay, no app order id or cpUserId is needed.
     */
    public static void clientPay(Activity activity, ReunionPayListener reunionPayListener, int amount,
                                 String productId, String productName, String productCount,
                                 String productDesc, String roleId,
                                 JSONObject properties) {
        if (!checkSdkInited("clientPay")) {
            return;
        }

        String failMsg = "";
        if (activity == null) {
            failMsg = "activity can not be null!";
        } else if (reunionPayListener == null) {
            failMsg = "reunionPayListener can not be null!";
        } else if (amount <= 0 || amount % 100 != 0) {
            failMsg = "amount(支付金额) 必须是100的倍数!";
        } else if (CommonUtil.isBlank(productId)) {
            failMsg = "productId can not be null!";
        } else if (CommonUtil.isBlank(productName)) {
            failMsg = "productName can not be null!";
        } else {
            PayHelper.startPay(activity, reunionPayListener,
                    amount, productId, productName, productCount,
                    productDesc, roleId, properties);
            return;
        }

        failPay(failMsg, reunionPayListener);
    }

    /**
     * Logging-only listener tagged with the operation, used where the game passes no role
     * listener.
     */
    private static ReunionGameRoleListener createGameRoleListener(final String roleEvent) {
        return new ReunionGameRoleListener() {
            @Override
            public void onSuccess() {
                ReunionLog.debug(String.format("report event of ReunionGameRole sucess, event： %s", roleEvent));
            }

            @Override
            public void onFailed(String errorMsg) {
                ReunionLog.debug(String.format("report event of ReunionGameRole fail, event： %s, errorMsg : %s", roleEvent, errorMsg));
            }
        };
    }

    /**
     * Callbacks the channel SDK uses to continue init: success starts ad init, and failure ends
     * init through onSdkInitFailed. Once sdkInited is true, both only warn, so a late or repeated
     * channel callback cannot restart ad init or report a failure after success.
     */
    private static void createChannelInitListener(final Activity activity) {
        channelInitListener = new ChannelInitListener() {

            @Override
            public void onSuccess() {
                ReunionLog.debug("ChannelSDKInit success !");
                if (ReunionSDK.isSdkInited()) {
                    ReunionLog.warn("gaia sdk has inited !");
                } else {
                    initAdSdk(activity);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ReunionLog.error(String.format("ChannelSDKInit fail, errorCode : %d, errorMsg : %s", errorCode, msg));
                if (ReunionSDK.isSdkInited()) {
                    ReunionLog.warn("gaia sdk has inited !");
                } else {
                    onSdkInitFailed();
                }
            }
        };
    }

    /**
     * activity is not checked here; UserDeleter receives it as given.
     */
    public static void deleteUser(Activity activity, ReunionListener reunionDeleteListener) {
        if (!checkSdkInited("deleteUser")) {
            return;
        }

        if (reunionDeleteListener == null) {
            ReunionLog.error("deleteUser fail, deleteUserListener is null!");
            return;
        }

        UserDeleter.deleteUser(activity, reunionDeleteListener);
    }

    /**
     * Last step of init. GroMore is used when its adapter exists and both its app id and key are
     * configured; otherwise the channel ad adapter is used; otherwise there is no ad SDK. Every
     * branch ends in onSdkInitSuccess, even when ad init fails, so SDK init never depends on ads.
     * Example: a GroMore adapter with a blank key falls through to the channel ad adapter. Preload
     * reward ids come from initPreloadRewardAdIds and must be set before init.
     */
    private static void initAdSdk(Activity activity) {
        if (AdapterHelper.getGroMoreAdapter() != null
                && CommonUtil.isNoneBlank(AppInfoHelper.getAppInfo().getGroMoreAppId(), AppInfoHelper.getAppInfo().getGroMoreAppKey())) {
            ReunionLog.debug("groMore's AdSdk is init start.");

            JSONObject params = new JSONObject();
            List<String> rewardAdIds = AppInfoHelper.getPreloadRewardAdIds();
            // The preload list is added only when non-empty. GroMore gets it inside params, while
            // the channel adapter gets the raw list.
            if (rewardAdIds != null && rewardAdIds.size() > 0) {
                try {
                    params.put("rewardAdIds", rewardAdIds);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
            AdapterHelper.getGroMoreAdapter().init(activity, AppInfoHelper.getAppInfo().getGroMoreAppId(), AppInfoHelper.getAppInfo().getGroMoreAppKey(), params, new AdInitListener() {
                @Override
                public void onSuccess() {
                    ReunionLog.debug("Gromore's AdSdk activity init success !");
                    OrionHelper.reportEvent("AdInitSuccess");
                    onSdkInitSuccess();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ReunionLog.error(String.format("Gromore's AdSdk activity init fail, please check params, errorCode : %d,  errorMsg : %s!", errorCode, errorMsg));
                    OrionHelper.reportFailEvent("AdInitFail", 0,
                            String.format("errorCode : %d, errorMsg : %s", errorCode, errorMsg));
                    onSdkInitSuccess();
                }
            });
        } else if (AdapterHelper.getAdAdapter() != null) {
            ReunionLog.debug("channel's AdSdk is init start.");
            AdapterHelper.getAdAdapter().init(activity, AppInfoHelper.getPreloadRewardAdIds(), null, new AdInitListener() {
                @Override
                public void onSuccess() {
                    ReunionLog.debug("channel's AdSdk activity init success !");
                    OrionHelper.reportEvent("AdInitSuccess");
                    onSdkInitSuccess();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ReunionLog.error(String.format("channel's AdSdk activity init fail, please check params, errorCode : %d,  errorMsg : %s!", errorCode, errorMsg));
                    OrionHelper.reportFailEvent("AdInitFail", 0,
                            String.format("errorCode : %d, errorMsg : %s", errorCode, errorMsg));
                    onSdkInitSuccess();
                }
            });
        } else {
            ReunionLog.warn("AdSdk is not exists.");
            onSdkInitSuccess();
        }
    }

    /**
     * Must be called before init reaches initChannelSdk. From then on, init waits for
     * channelInitListener instead of starting ad init itself, and there is no call that turns this
     * off again.
     */
    public static void enableChannelSdkInitListen() {
        channelSdkInitListenEnabled = true;
    }

    public static boolean isChannelSdkInitListenEnabled() {
        return channelSdkInitListenEnabled;
    }

    /**
     * The adapter performs the switch and reports through the stored wrapper, which replaces any
     * earlier one. After success or cancel, the caller is told first, then a login that is still
     * present is cleared and a logout event is sent. A failure keeps the login.
     */
    public static void exchangeAccount(Activity activity, ReunionExchangeAccountListener reunionExchangeAccountListener) {
        if (!checkSdkInited("exchangeAccount")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }

        if (reunionExchangeAccountListener == null) {
            ReunionLog.error("logout fail, exchangeAccountListener is null!");
            return;
        }

        channelExchangeAccountListener = new ReunionExchangeAccountListener() {
            @Override
            public void onSuccess() {
                reunionExchangeAccountListener.onSuccess();
                if (UserAuthHelper.checkLogin()) {
                    UserAuthHelper.clearUserAuthInfo();
                    OrionAPI.reportLogoutEvent(System.currentTimeMillis(), new JSONObject());
                }
            }

            @Override
            public void onFailed(String result) {
                reunionExchangeAccountListener.onFailed(result);
            }

            @Override
            public void onCancel() {
                reunionExchangeAccountListener.onCancel();
                if (UserAuthHelper.checkLogin()) {
                    UserAuthHelper.clearUserAuthInfo();
                    OrionAPI.reportLogoutEvent(System.currentTimeMillis(), new JSONObject());
                }
            }
        };

        adapterFactory.adtUser().callFunction(activity, FuncType.EXCHANGE_ACCOUNT);
    }

    /**
     * Checks only log; the adapter drives the exit flow and calls the listener.
     */
    public static void exitGame(Activity activity, ReunionExitGameListener reunionExitGameListener) {
        if (!checkSdkInited("exitGame")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }

        if (reunionExitGameListener == null) {
            ReunionLog.error("exitGame fail, exitGameListener is null!");
            return;
        }

        adapterFactory.adtUser().exitGame(activity, reunionExitGameListener);
    }

    /**
     * The flags are set before the listener runs, so isSdkInited is already true inside onFinish.
     * The reports follow, then the custom events that reportEventCustom cached before init are
     * flushed, and the privacy helper is told last.
     */
    private static void onSdkInitSuccess() {
        sdkInited = true;
        sdkInitProceed = false;
        ReunionLog.debug("ReunionSDK has init success!");

        if (sdkInitListener != null) {
            sdkInitListener.onFinish();
        }

        ReportHelper.reportDeviceActivate();
        ReportHelper.reportEventNow("onCreate", null);
        if (OrionHelper.hasCachedEvents()) {
            OrionHelper.reportCachedEvents();
        }

        PrivacyHelper.onSdkInitFinish();
    }

    /**
     * wbUid is not checked; a blank value is stored and handed to the adapter as is.
     */
    public static void followWbAccount(Activity activity, final ReunionWbFollowListener wbFollowListener, String wbUid) {
        if (!checkSdkInited("followWbAccount")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("followWbAccount fail, activity can not be null!");
            return;
        }

        if (wbFollowListener == null) {
            ReunionLog.error("followWbAccount fail, wbFollowListener can not be null!");
            return;
        }

        ReunionSDK.wbFollowListener = wbFollowListener;
        ReunionSDK.targetWbUid = wbUid;

        adapterFactory.adtUser().callFunction(activity, FuncType.FOLLOW_WB_ACCOUNT);
    }

    /**
     * Runs the same reports and flush as on success but leaves sdkInited false, so checkSdkInited
     * keeps refusing calls. Because sdkInitProceed is cleared, a later init call is accepted
     * again. sdkInitListener gets the same onFinish as on success.
     */
    private static void onSdkInitFailed() {
        sdkInitProceed = false;
        ReunionLog.error("ReunionSDK has init fail!");

        if (sdkInitListener != null) {
            sdkInitListener.onFinish();
        }

        ReportHelper.reportDeviceActivate();
        ReportHelper.reportEventNow("onCreate", null);
        if (OrionHelper.hasCachedEvents()) {
            OrionHelper.reportCachedEvents();
        }

        PrivacyHelper.onSdkInitFinish();
    }

    /**
     * The media id as Orion reports it. Media-side callbacks for pay-success and ad-addition
     * events depend on whether this id supports the event.
     */
    public static int getAdMediaId() {
        return OrionAPI.getMediaId();
    }

    public static List<TapAchievementBean> getAllAchievementList() {
        return TapTapHelper.getAllAchievementList();
    }

    /**
     * Returns 0 while no app info is cached.
     */
    public static int getApcId() {
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            return appInfo.getApcId();
        }

        return 0;
    }

    /**
     * Returns null while no app info is cached.
     */
    public static String getAppId() {
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            return appInfo.getAppId();
        }

        return null;
    }

    public static Orientation getAppOrientation() {
        return Orientation.getValue(AppInfoHelper.getScreenOrientation());
    }

    public static boolean getBindTapAccountStatus() {
        return TapTapHelper.getBindTapAccountStatus();
    }

    public static ReunionExchangeAccountListener getChannelExchangeAccountListener() {
        return channelExchangeAccountListener;
    }

    /**
     * Returns 0 before app info is cached, so channel comparisons such as the GAIA checks do not
     * match until initApplication has loaded the config.
     */
    public static int getChannelId() {
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            return appInfo.getChannelId();
        }

        return 0;
    }

    public static ChannelInitListener getChannelInitListener() {
        return channelInitListener;
    }

    public static ChannelLoginListener getChannelLoginListener() {
        return channelLoginListener;
    }

    public static String getChannelName() {
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            return appInfo.getChannelName();
        }

        return null;
    }

    /**
     * Returns null until init has finished.
     */
    public static String getClientId() {
        if (!checkSdkInited("getClientId")) {
            return null;
        }
        return OrionDeviceHelper.getClientId();
    }

    public static int getCompanyId() {
        return AppInfoHelper.getCompanyId();
    }

    public static int getCpChannelId() {
        return AppInfoHelper.getCpChannelId();
    }

    public static JSONObject getDefaultProperties() {
        if (!checkSdkInited("getDefaultProperties")) {
            return null;
        }
        return OrionAPI.getDefaultProperties();
    }

    public static String getDeviceId() {
        return BaseInfoHelper.getDeviceId();
    }

    public static int getEmulator() {
        return OrionDeviceHelper.getEmulator();
    }

    public static String getJoinQqGroupKey() {
        return ReunionSDK.joinQqGroupKey;
    }

    public static FlagListener getJoinQqGroupListener() {
        return ReunionSDK.joinQqGroupListener;
    }

    /**
     * Maps the stored pay type code through PayType. DEFAULT and an SDK that has not finished init
     * both give null.
     */
    public static PayType getLatestSuccessPayType() {
        if (!checkSdkInited("getLatestSuccessPayType")) {
            return null;
        }

        int payTypeVal = PayInfoHelper.getSuccessPayType();
        PayType rnPayType = PayType.checkPayType(payTypeVal);
        return PayType.DEFAULT != rnPayType ? rnPayType : null;
    }

    public static Activity getLoginActivity() {
        return loginActivity;
    }

    /**
     * Asks the media adapter for the channel. On failure it returns an empty string, never null.
     */
    public static String getMediaChannel(Context context) {
        String errorMsg;
        if (context == null) {
            errorMsg = "getMediaChannel fail, context can not be null !";
        } else if (AdapterHelper.getMediaAdapter() != null) {
            return AdapterHelper.getMediaAdapter().getChannel(context, null);
        } else {
            errorMsg = "getMediaChannel fail, mediaAdapter is not exists !";
        }

        ReunionLog.error(errorMsg);
        return "";
    }

    public static JSONObject getPrivacyConfig() {
        return AppInfoHelper.getAppConfig();
    }

    /**
     * Failures are only logged: the listener is not called even when it is present and only
     * productId is blank.
     */
    public static void getProductInfo(final String productId, final QueryProductListener listener) {
        if (!checkSdkInited("getProductInfo")) {
            return;
        }

        String failReason = "";
        if (listener == null) {
            failReason = "getProductInfo fail, listener can not be null !";
        } else if (CommonUtil.isBlank(productId)) {
            failReason = "getProductInfo fail, productId can not be null !";
        } else {
            PayHelper.queryProductInfo(productId, listener);
            return;
        }

        ReunionLog.error(failReason);
    }

    /**
     * Only the not-logged-in case reaches the listener, through onError. A null listener or a
     * blank productId is only logged.
     */
    public static void getProductPurchaseRecord(final String productId, final QueryPurchaseRecordListener queryPurchaseRecordListener) {
        if (!checkSdkInited("getProductPurchaseRecord")) {
            return;
        }

        String errMsg = "";
        if (queryPurchaseRecordListener == null) {
            errMsg = "getProductPurchaseRecord fail, listener can not be null !";
        } else if (CommonUtil.isBlank(productId)) {
            errMsg = "getProductPurchaseRecord fail, productId can not be null !";
        } else if (!UserAuthHelper.checkLogin()) {
            ReunionLog.error("getProductPurchaseRecord fail, please first login!");
            queryPurchaseRecordListener.onError("您还未登录，请登录后操作");
            return;
        } else {
            PayHelper.queryPurchaseRecord(productId, queryPurchaseRecordListener);
            return;
        }

        ReunionLog.error(errMsg);
    }

    public static ReunionLoginListener getReunionLoginListener() {
        return reunionLoginListener;
    }

    @Deprecated
    public static int getSecondaryChannelId() {
        // Returns 0 while no app info is cached, so getSubChannelId then gives "0".
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            return appInfo.getSecondaryChannelId();
        }

        return 0;
    }

    public static String getSubChannelId() {
        return String.valueOf(getSecondaryChannelId());
    }

    public static JSONObject getSuperProperties() {
        if (!checkSdkInited("getSuperProperties")) {
            return null;
        }
        return OrionAPI.getGameProperties();
    }

    public static ReunionSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public static String getTargetWbUid() {
        return ReunionSDK.targetWbUid;
    }

    public static List<TapAchievementBean> getUserAchievementList() {
        return TapTapHelper.getUserAchievementList();
    }

    /**
     * Not being logged in is reported through onFailed. The adapter may answer ACCOUNT_NEED_LOGIN.
     * In that case this listener is never called, and login restarts with the activity and
     * listener of the last login call, after the game quits through the switch-account listener
     * when one is set.
     */
    public static void getUserExtraInfo(final Activity activity, final ReunionUserExtraListener userExtraListener) {
        if (!checkSdkInited("getUserExtraInfo")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("getUserExtraInfo fail, activity is null!");
            return;
        }

        if (userExtraListener == null) {
            ReunionLog.error("getUserExtraInfo fail, userExtraListener is null!");
            return;
        }

        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.warn("getUserExtraInfo fail, user has not login!");
            userExtraListener.onFailed("用户未登录");
            return;
        }

        adapterFactory.adtUser().getUserExtraInfo(activity, new ChannelUserExtraListener() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (errorCode == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (switchAccountListener == null) {
                        // loginActivity is null if no login has run yet; login then logs and
                        // returns.
                        login(loginActivity, reunionLoginListener);
                    } else {
                        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                login(loginActivity, reunionLoginListener);
                            }
                        });
                    }
                } else {
                    // The code is appended to errorMsg. For example, "timeout" with code 5 gives
                    // "timeout[5]".
                    userExtraListener.onFailed(String.format("%s[%s]", errorMsg, errorCode));
                }
            }

            @Override
            public void onSuccess(UserExtraInfo extraInfoBean) {
                userExtraListener.onSuccess(extraInfoBean);
            }
        });
    }

    public static String getUserOpenId() {
        return UserAuthHelper.getUserOpenId();
    }

    public static ReunionWbFollowListener getWbFollowListener() {
        return ReunionSDK.wbFollowListener;
    }

    public static void growSteps(String achievementId, int stepsNum) {
        TapTapHelper.growSteps(achievementId, stepsNum);
    }

    public static IAdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    /**
     * True when at least one cached login exists.
     */
    public static boolean hasGaiaLoginCache() {
        return UserAuthHelper.getLoginCacheCount() > 0;
    }

    public static ReunionOrderListener getOrderListener() {
        return PayHelper.getOrderListener();
    }

    /**
     * Second phase of setup, run from the game's first Activity. The steps are chained through
     * callbacks that are declared here in reverse order: loadAppConfig, then startEnvCheck (worker
     * thread, then main thread), then initThirdSdk, then initChannelSdk. initAdSdk follows, either
     * directly or through the channel init listener, and onSdkInitSuccess comes last.
     * loadAppConfig's success flag is ignored, so a failed load still continues.
     */
    public static void init(final Activity activity, final ReunionConfig config) {
        if (isSdkInited()) {
            ReunionLog.error("SDK activity has init success, can not reInit!");
            return;
        }

        if (isSdkInitProceed()) {
            ReunionLog.error("SDK activity has init start, can not reInit!");
            return;
        }

        markSdkInitStart();

        if (activity == null) {
            ReunionLog.error("Sdk activity init fail, param activity is null.");
            return;
        }

        if (activityContext == null) {
            activityContext = activity.getApplicationContext();
        }

        // Server mode and log printing are applied here, before the env check and third-party init
        // run.
        showServerModeToast(activity, config);

        ActivityUtil.setActivity(activity);

        SdkInitUtil.initActivity(activity);

        // Ignores the success flag: channel init starts even if third-party init threw.
        final FlagListener channelSDKListener = new FlagListener() {
            @Override
            public void onFinish(boolean success) {
                initChannelSdk(activity);
            }
        };

        final ReunionCommonListener channelListener = new ReunionCommonListener() {
            @Override
            public void onFinish() {
                initThirdSdk(activity, config, getCpChannelId(), channelSDKListener);
            }
        };

        AppInfoHelper.loadAppConfig(new FlagListener() {

            @Override
            public void onFinish(boolean success) {
                startEnvCheck(activity, channelListener);
            }
        });
    }

    /**
     * cpChannelId is ignored; the value used comes from AppInfoHelper.getCpChannelId.
     */
    @Deprecated
    public static void init(final Activity activity, final ReunionConfig config, final int cpChannelId) {
        init(activity, config);
    }

    /**
     * Orion's application hook runs before the SDK's own application init, and only for a non-null
     * Application.
     */
    public static void init(Application application, String resourcePackageName) {
        if (application == null) {
            ReunionLog.error("application init fail, application is null !");
            return;
        }

        ReunionLog.i("application init start!");
        OrionAPI.onApplicationCreate(application);

        initApplication(application, resourcePackageName);
        ReunionLog.i("application init finish!");
    }

    /**
     * Only GAIA packages support this. The channel is checked before init, so other channels get
     * the channel error even before init. The pay type list must be non-empty. It is stored with
     * the orientation and coin type in AppInfoHelper, then SET_APP_CONFIG_CUSTOM goes to the
     * adapter with a null activity.
     */
    public static void initCustomAppConfig(List<Integer> list, int screenOrientation, int coinType, JSONObject defaultConfig) {
        if (ChannelType.GAIA.getChannelId() != getChannelId()) {
            ReunionLog.error("this package is not support initCustomAppConfig !");
            return;
        }

        if (!checkSdkInited("initCustomAppConfig")) {
            return;
        }

        if (list == null || list.size() == 0) {
            ReunionLog.error("initCustomAppConfig fail, payTypelist's size can not be less than or equal to 0 !");
            return;
        }

        AppInfoHelper.setCustomAppConfig(list, screenOrientation, coinType);
        adapterFactory.adtUser().callFunction(null, FuncType.SET_APP_CONFIG_CUSTOM);
    }

    /**
     * Same gating as initCustomAppConfig, but the list is not checked for null or empty before it
     * is stored.
     */
    public static void initCustomLoginConfig(List<Integer> list, int screenOrientation, JSONObject defaultConfig) {
        if (ChannelType.GAIA.getChannelId() != getChannelId()) {
            ReunionLog.error("this package is not support initCustomLoginConfig !");
            return;
        }

        if (!checkSdkInited("initCustomLoginConfig")) {
            return;
        }

        AppInfoHelper.setCustomLoginConfig(list, screenOrientation);
        adapterFactory.adtUser().callFunction(null, FuncType.SET_APP_CONFIG_LOGIN_CUSTOM);
    }

    /**
     * Accepted only before init starts, because initAdSdk reads the list once during init.
     * Example: calling this after init has begun only logs, and the ad SDK keeps the list it
     * already got.
     */
    public static void initPreloadRewardAdIds(ArrayList<String> preloadRewardAdIds) {
        String errMsg = "";
        if (preloadRewardAdIds == null || preloadRewardAdIds.size() == 0) {
            errMsg = "initPreloadRewardAdIds fail, preloadRewardAdIds can not be null !";
        } else if (isSdkInitProceed()) {
            errMsg = "initPreloadRewardAdIds fail, sdk init proceed !";
        } else if (isSdkInited()) {
            errMsg = "initPreloadRewardAdIds fail, sdk has inited !";
        } else {
            AppInfoHelper.setPreloadRewardAdIds(preloadRewardAdIds);
            return;
        }

        ReunionLog.error(errMsg);
    }

    public static void initSplashImgs(List<Integer> splashImgs) {
        SplashHelper.setSplashImgs(splashImgs);
    }

    public static void initSplashVideo(int splashVideoRawId) {
        SplashHelper.setSplashVideo(splashVideoRawId);
    }

    public static boolean isLogin() {
        return UserAuthHelper.checkLogin();
    }

    public static boolean isSdkInitProceed() {
        return sdkInitProceed;
    }

    public static boolean isSdkInited() {
        return sdkInited;
    }

    /**
     * Returns false, with a log, for a null activity.
     */
    public static boolean isTapTapInstalled(Activity activity) {
        if (activity == null) {
            ReunionLog.error("check isTapTapInstalled fail, activity can not be null !");
            return false;
        }

        return TapTapHelper.isTapTapInstalled(activity);
    }

    public static ReunionCommonListener getBindMobileListener() {
        return ReunionSDK.bindMobileListener;
    }

    /**
     * groupKey is not checked; a blank key is stored and passed on.
     */
    public static void joinQqGroup(Activity activity, final FlagListener joinQqGroupListener, String groupKey) {
        if (!checkSdkInited("joinQqGroup")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("joinQqGroup fail, activity can not be null!");
            return;
        }

        if (joinQqGroupListener == null) {
            ReunionLog.error("joinQqGroup fail, joinQqGroupListener can not be null!");
            return;
        }

        ReunionSDK.joinQqGroupListener = joinQqGroupListener;
        ReunionSDK.joinQqGroupKey = groupKey;

        adapterFactory.adtUser().callFunction(activity, FuncType.JOIN_QQ_GROUP);
    }

    public static ReunionSwitchAccountListener getSwitchListener() {
        return switchAccountListener;
    }

    /**
     * Turns channel login results into calls on the game's login listener. It needs the activity
     * and listener stored by login or register; without them it logs and leaves the previous
     * channel listener in place.
     */
    public static void initChannelLoginListener() {
        if (getLoginActivity() == null || getReunionLoginListener() == null) {
            ReunionLog.error("initChannelLoginListener fail, loginListener or channelLoginListener is null!");
            return;
        }

        channelLoginListener = new ChannelLoginListener() {

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                getReunionLoginListener().onAddictLimit(addictLimitType);
            }

            // A type of 0 or less, or an empty result, is ignored without calling the game. Type
            // 1, or a result with a non-zero hasAuthCode, is final: the game gets the authCode
            // plus the current open id. Otherwise hasAuth 1 leads to quickLogin and anything else
            // to thirdPartyLogin with the full result. Example: type 2 with {"hasAuth":1} goes to
            // quickLogin.
            @Override
            public void onSuccess(int type, String result) {
                try {
                    if (type <= 0 || TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject resultJson = new JSONObject(result);
                    int hasAuthCode = resultJson.optInt("hasAuthCode", 0);
                    if (1 == type || hasAuthCode != 0) {
                        JSONObject jsonBean = new JSONObject().put("authCode", resultJson.optString("authCode")).put("openId", UserAuthHelper.getUserOpenId());
                        getReunionLoginListener().onSuccess(jsonBean);
                    } else {
                        int rnAuthFlag = resultJson.optInt("hasAuth", 0);
                        if (1 == rnAuthFlag) {
                            LoginHelper.quickLogin(getReunionLoginListener());
                        } else {
                            LoginHelper.thirdPartyLogin(resultJson, getReunionLoginListener());
                        }
                    }
                } catch (Exception e) {
                    // Bad JSON and other exceptions end in onFailed with code -1.
                    ReunionLog.printStackTrace(e);
                    getReunionLoginListener().onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String result) {
                // ACCOUNT_NEED_LOGIN restarts login, which builds a fresh channel listener. Other
                // codes go to the game.
                if (code == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    login(getLoginActivity(), getReunionLoginListener());
                    return;
                }
                getReunionLoginListener().onFailed(code, result);
            }
        };
    }

    /**
     * Works without SDK init, but needs an ad adapter. The unit id is resolved in two steps: a
     * blank rewardFuncId becomes the default value, then the app config may map it to a reward ad
     * id. Example: "levelUp" mapped to "9001" loads "9001", while an unmapped "levelUp" is used as
     * the ad id itself. AD_LOAD is reported before the request, and the wrapper reports each
     * outcome before passing it on.
     */
    public static void loadRewardAd(final Activity activity, final String rewardFuncId, final GaiaLoadRewardAdListener loadRewardAdListener) {
        if (AdapterHelper.getAdAdapter() == null && AdapterHelper.getGroMoreAdapter() == null) {
            ReunionLog.error("loadRewardAd fail, current app's config is not support function of rewardAd, please check app's config !");
            return;
        }

        if (activity == null) {
            ReunionLog.error("loadRewardAd fail, activity can not be null !");
            return;
        }

        if (loadRewardAdListener == null) {
            ReunionLog.error("loadRewardAd fail, loadRewardAdListener can not be null !");
            return;
        }

        String adUnitId = rewardFuncId;
        if (CommonUtil.isBlank(adUnitId)) {
            adUnitId = DefaultValues.defaultValue();
            ReunionLog.warn(String.format("rewardFuncId is null, would use default funcId : %s !", adUnitId));
        }

        if (CommonUtil.isBlank(AppInfoHelper.getRewardAdId(adUnitId))) {
            ReunionLog.debug(String.format("rewardFuncId(%s) is not exists, this rewardFuncId would be used as rewardAdId !", adUnitId));
        } else {
            String rewardAdId = AppInfoHelper.getRewardAdId(adUnitId);
            ReunionLog.debug(String.format("rewardFuncId(%s) is exists, this rewardAdId is : %s !", adUnitId, rewardAdId));
            adUnitId = rewardAdId;
        }

        OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD.getAdEvent(), System.currentTimeMillis(),
                buildRewardAdParams(adUnitId));
        String finalAdUnitId = adUnitId;
        // Each callback fills in default adData when the adapter gives none, so Orion and the game
        // always receive a non-null object. A failure also gets FailReasonType 0 and a FailReason
        // text.
        GaiaLoadRewardAdListener waitingLoadListener = new GaiaLoadRewardAdListener() {

            @Override
            public void onLoadCached(JSONObject adData) {
                ReunionLog.i("loadRewardAd cached !");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_CACHE.getAdEvent(), System.currentTimeMillis(), adData);
                loadRewardAdListener.onLoadCached(adData);
            }

            @Override
            public void onLoadSuccess(JSONObject adData) {
                ReunionLog.i("loadRewardAd success !");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_SUCCESS.getAdEvent(), System.currentTimeMillis(), adData);
                loadRewardAdListener.onLoadSuccess(adData);
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg, JSONObject adData) {
                ReunionLog.error(String.format("loadRewardAd fail, errodCode : %d, errorMsg : %s .", errorCode, errorMsg));
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }
                try {
                    adData.put(EventType.getParamName("FailReasonType"), 0);
                    adData.put(EventType.getParamName("FailReason"), String.format("errorCode : %d, errorMsg : %s",
                            errorCode, errorMsg));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_LOAD_FAIL.getAdEvent(), System.currentTimeMillis(), adData);
                loadRewardAdListener.onLoadFail(errorCode, errorMsg, adData);
            }
        };

        // GroMore wins when both adapters exist.
        if (AdapterHelper.getGroMoreAdapter() != null) {
            AdapterHelper.getGroMoreAdapter().loadRewardAd(activity, adUnitId, waitingLoadListener);
        } else if (AdapterHelper.getAdAdapter() != null) {
            AdapterHelper.getAdAdapter().loadRewardAd(activity, adUnitId, waitingLoadListener);
        } else {
            ReunionLog.error("loadRewardAd fail, AdAdapter or GroMoreAdapter is not exists !");
        }
    }

    /**
     * The activity and listener are stored before initChannelLoginListener runs, because it reads
     * them through the getters and gives up when either is null. Each call replaces the previous
     * pair and the channel listener.
     */
    public static void login(final Activity activity, final ReunionLoginListener reunionLoginListener) {
        if (!checkSdkInited("login")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("login fail, activity is null!");
            return;
        }

        if (reunionLoginListener == null) {
            ReunionLog.error("login fail, reunionLoginListener is null!");
            return;
        }

        loginActivity = activity;
        ReunionSDK.reunionLoginListener = reunionLoginListener;

        initChannelLoginListener();
        adapterFactory.adtUser().login(activity, getChannelLoginListener());
    }

    @Deprecated
    public static void logout(final Activity activity, final ReunionLogoutListener reunionLogoutListener) {
        logout(activity, reunionLogoutListener, 0);
    }

    /**
     * On channels other than GAIA, logging out without a login succeeds at once without the
     * adapter; GAIA always goes through the adapter. On adapter success the caller is told first,
     * then the cached login is cleared and a logout event is sent with clearTokenFlag set to flag.
     * The deprecated overload passes flag 0.
     */
    public static void logout(final Activity activity, final ReunionLogoutListener reunionLogoutListener, int flag) {
        if (!checkSdkInited("logout")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }

        if (reunionLogoutListener == null) {
            ReunionLog.error("logout fail, reunionLogoutListener is null!");
            return;
        }

        if (!UserAuthHelper.checkLogin() && ChannelType.GAIA.getChannelId() != ReunionSDK.getChannelId()) {
            ReunionLog.warn("logout fail, user has not login!");
            reunionLogoutListener.onSuccess();
            return;
        }

        ReunionLogoutListener logoutListener = new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                reunionLogoutListener.onSuccess();
                UserAuthHelper.clearUserAuthInfo();
                JSONObject params = new JSONObject();
                try {
                    params.put("clearTokenFlag", flag);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                OrionAPI.reportLogoutEvent(System.currentTimeMillis(), params);
            }

            @Override
            public void onFailed(String result) {
                reunionLogoutListener.onFailed(result);
            }
        };

        adapterFactory.adtUser().logout(activity, logoutListener, flag);
    }

    private static void markSdkInitStart() {
        sdkInitProceed = true;
        Log.i("GaiaReunion", "ReunionSDK has init start!");
    }

    public static void makeSteps(String achievementId, int stepsNum) {
        TapTapHelper.makeSteps(achievementId, stepsNum);
    }

    /**
     * Like the other lifecycle hooks, this needs the adapter factory from application init.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReunionLog.debug("ReunionSDK onActivityResult!");
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onCreate(Activity activity) {
        ReunionLog.debug("ReunionSDK onCreate!");
        adapterFactory.adtActivity().onCreate(activity);
    }

    /**
     * GroMore is released after the adapter's onDestroy.
     */
    public static void onDestroy(Activity activity) {
        ReunionLog.debug("ReunionSDK onDestroy!");
        adapterFactory.adtActivity().onDestroy(activity);
        if (AdapterHelper.getGroMoreAdapter() != null) {
            AdapterHelper.getGroMoreAdapter().onDestroy();
        }
    }

    /**
     * Switch-out is reported here only after init and while BaseDialog.getCurrentDialog() returns
     * 0. When it returns anything else, onStop reports instead.
     */
    public static void onPause(Activity activity) {
        ReunionLog.debug("ReunionSDK onPause!");
        OrionAPI.onPause(activity);
        adapterFactory.adtActivity().onPause(activity);
        if (sdkInited && BaseDialog.getCurrentDialog() == 0) {
            OrionAPI.reportSwitchOutEvent("onPause", System.currentTimeMillis(), null);
            ReportHelper.reportEventNow("onStop", null);
        }
    }

    /**
     * A pending payment brings the confirm dialog back; the current one is dismissed first, so
     * only one is shown after returning. Switch-in is reported here only when getCurrentDialog()
     * is non-zero, and onResume covers the zero case. The player state is added to properties, and
     * the object is created when null.
     */
    public static void onRestart(Activity activity, PlayerState playerState, JSONObject properties) {
        ReunionLog.debug("ReunionSDK onRestart!");
        if (PayInfoHelper.peekCurrentPayInfo() != null) {
            PayConfirmDialog.dismissCurrent();
            new PayConfirmDialog(activity).show();
        }
        adapterFactory.adtActivity().onRestart(activity, playerState, properties);

        if (sdkInited && BaseDialog.getCurrentDialog() != 0) {
            if (properties == null) {
                properties = new JSONObject();
            }
            if (playerState != null) {
                try {
                    properties.put(PlayerState.getParamName(), playerState.getState());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
            OrionAPI.reportSwitchInEvent("onRestart", System.currentTimeMillis(), properties);
            ReportHelper.reportEventNow("onRestart", properties.toString());
        }
    }

    /**
     * When getCurrentDialog() returns 0, this reports switch-in to Orion and "onRestart" to
     * ReportHelper, the same name onRestart uses.
     */
    public static void onResume(Activity activity) {
        ReunionLog.debug("ReunionSDK onResume!");
        OrionAPI.onResume(activity);
        adapterFactory.adtActivity().onResume(activity);
        if (sdkInited && BaseDialog.getCurrentDialog() == 0) {
            OrionAPI.reportSwitchInEvent("onResume", System.currentTimeMillis(), null);
            ReportHelper.reportEventNow("onRestart", null);
        }
    }

    public static void onStart(Activity activity) {
        ReunionLog.debug("ReunionSDK onStart!");
        adapterFactory.adtActivity().onStart(activity);
    }

    /**
     * The confirm dialog is always dismissed on stop; onRestart shows it again while a payment is
     * pending. Switch-out is reported here only when getCurrentDialog() is non-zero, with the
     * player state added the same way as in onRestart.
     */
    public static void onStop(Activity activity, PlayerState playerState, JSONObject properties) {
        ReunionLog.debug("ReunionSDK onStop!");
        PayConfirmDialog.dismissCurrent();
        adapterFactory.adtActivity().onStop(activity, playerState, properties);
        if (sdkInited && BaseDialog.getCurrentDialog() != 0) {
            if (properties == null) {
                properties = new JSONObject();
            }
            if (playerState != null) {
                try {
                    properties.put(PlayerState.getParamName(), playerState.getState());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
            OrionAPI.reportSwitchOutEvent("onStop", System.currentTimeMillis(), properties);
            ReportHelper.reportEventNow("onStop", properties.toString());
        }
    }

    /**
     * Goes straight to the adapter's privacy init, without saving consent and without an init
     * check.
     */
    public static void openChannelPrivacy(Activity activity, ReunionPrivacyListener listener) {
        ActivityUtil.setActivity(activity);
        adapterFactory.adtActivity().onPrivacyInit(activity, listener);
    }

    /**
     * Failures are only logged; the listener is not called.
     */
    @Deprecated
    public static void openPayPage(Activity activity, ReunionSelectPayListener reunionSelectPayListener) {
        if (!checkSdkInited("openPayPage")) {
            return;
        }

        String errMsg = "";
        if (activity == null) {
            errMsg = "openPayPage fail, activity can not be null!";
        } else if (reunionSelectPayListener == null) {
            errMsg = "openPayPage fail, listener can not be null!";
        } else {
            PayHelper.selectPayChannel(activity, reunionSelectPayListener);
            return;
        }

        ReunionLog.error(errMsg);
    }

    /**
     * hasAgreed is passed on as onAgree, so the caller only has agree and refuse to handle. There
     * is no init check.
     */
    public static void openPermission(Activity activity, final UserOperateListener listener) {
        new PermissionDialog(activity, new ReunionPermissionListener() {

            @Override
            public void onAgree() {
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }

            @Override
            public void hasAgreed() {
                listener.onAgree();
            }
        }).show();
    }

    /**
     * Shows the dialog and passes the answer on. Unlike checkPrivacy, it does not save consent.
     */
    public static void openPrivacy(Activity activity, final UserOperateListener listener) {
        new PrivacyNormalDialog(activity, new ReunionPrivacyListener() {

            @Override
            public void onAgree() {
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                listener.onRefuse();
            }
        }).show();
    }

    /**
     * On GAIA packages packageName is required, while other channels may pass a blank one.
     * Failures are only logged.
     */
    public static void openReviewInAppStore(final Activity activity,
                                            final ReunionListener reunionListener,
                                            String packageName,
                                            JSONObject extraParams) {
        if (!checkSdkInited("openReviewInAppStore")) {
            return;
        }

        String failReason = "";
        if (activity == null) {
            failReason = "openReviewInAppStore fail, activity can not be null!";
        } else if (reunionListener == null) {
            failReason = "openReviewInAppStore fail, openReviewListener can not be null!";
        } else if (ChannelType.GAIA.getChannelId() == AppInfoHelper.getChannelId()
                && CommonUtil.isBlank(packageName)) {
            failReason = "openReviewInAppStore fail, appId can not be null in Gaia's package !";
        } else {
            AppStoreHelper.openReview(activity, reunionListener, packageName, extraParams);
            return;
        }

        ReunionLog.error(failReason);
    }

    public static void openUpdateInAppStore(final Activity activity, final ReunionListener reunionListener) {
        if (!checkSdkInited("openUpdateInAppStore")) {
            return;
        }

        String failReason = "";
        if (activity == null) {
            failReason = "openReviewInAppStore fail, activity can not be null!";
        } else if (reunionListener == null) {
            failReason = "openUpdateInAppStore fail, openUpdateListener can not be null!";
        } else {
            AppStoreHelper.openUpdate(activity, reunionListener);
            return;
        }

        ReunionLog.error(failReason);
    }

    /**
     * Works without init, and webViewListener may be null. screenOrientation is passed to
     * WebViewHelper unchecked.
     */
    public static void openWebView(Activity activity, String customUrl,
                                   ReunionWebViewListener webViewListener, int screenOrientation, JSONObject properties) {
        String failReason = "";
        if (activity == null) {
            failReason = "openWebView fail, activity is null!";
        } else if (CommonUtil.isBlank(customUrl)) {
            failReason = "openWebView fail, customUrl is null!";
        } else {
            WebViewHelper.openWebView(activity, customUrl, webViewListener, screenOrientation, properties);
            return;
        }

        ReunionLog.error(failReason);
    }

    /**
     * Portrait variant of openWebView.
     */
    @Deprecated
    public static void openWebView(Activity activity, String customUrl,
                                   ReunionWebViewListener webViewListener, JSONObject properties) {
        openWebView(activity, customUrl, webViewListener, Orientation.PORT.getOrientation(), properties);
    }

    /**
     * Pay for games with their own order system. Checks run in this order: activity, listener, app
     * order id, amount (a positive multiple of 100, so 600 passes and 650 fails), productId,
     * productName, cpUserId (positive). The first failure goes through failPay. productCount,
     * productDesc and the URL and counter fields are not checked here.
     */
    public static void pay(Activity activity, ReunionPayListener reunionPayListener, String appOrderId,
                           int amount, String productId, String productName, String productCount,
                           String productDesc, String callbackInfo, JSONObject extendInfo,
                           String notifyUrl, String returnUrl, String counterMoney,
                           int counterCurrency, int cpUserId){
        if (!checkSdkInited("pay")) {
            return;
        }

        if (activity == null) {
            failPay("activity can not be null!", reunionPayListener);
            return;
        }

        if (reunionPayListener == null) {
            failPay("reunionPayListener can not be null!", reunionPayListener);
            return;
        }

        if (CommonUtil.isBlank(appOrderId)) {
            failPay("appOrderNo can not be null!", reunionPayListener);
            return;
        }

        if (amount <= 0 || amount % 100 != 0) {
            failPay("amount(支付金额) 必须是100的倍数!", reunionPayListener);
            return;
        }

        if (CommonUtil.isBlank(productId)) {
            failPay("productId can not be null!", reunionPayListener);
            return;
        }

        if (CommonUtil.isBlank(productName)) {
            failPay("productName can not be null!", reunionPayListener);
            return;
        }

        if (cpUserId <= 0) {
            failPay("cpUserId can not be less than or equal to 0!", reunionPayListener);
            return;
        }

        PayHelper.startAdtPay(activity, reunionPayListener, appOrderId,
                amount, productId, productName, productCount,
                productDesc, callbackInfo, extendInfo, notifyUrl, returnUrl,
                counterMoney, counterCurrency, cpUserId, false);
    }

    public static void putBuglyUserData(Context context, String key, String value) {
        BuglyBridge.putUserData(context, key, value);
    }

    /**
     * Stores the login pair like login does, so a later re-login from getUserExtraInfo reuses this
     * listener. Results, however, come through its own RandomLoginListener instead of the channel
     * login listener. Any non-empty result is final, and the game gets the authCode plus the
     * current open id. An empty result is ignored, and bad JSON gives onFailed with code -1.
     */
    public static void randomLogin(final Activity activity, final ReunionLoginListener reunionRandomLoginListener) {
        if (!checkSdkInited("randomLogin")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("randomLogin fail, activity is null!");
            return;
        }

        if (reunionRandomLoginListener == null) {
            ReunionLog.error("randomLogin fail, reunionLoginListener is null!");
            return;
        }

        loginActivity = activity;
        reunionLoginListener = reunionRandomLoginListener;

        adapterFactory.adtUser().randomLogin(activity, new RandomLoginListener() {
            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                reunionRandomLoginListener.onAddictLimit(addictLimitType);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    JSONObject resultJson = new JSONObject(result);
                    JSONObject jsonBean = new JSONObject().put("authCode", resultJson.optString("authCode")).put("openId", UserAuthHelper.getUserOpenId());
                    reunionRandomLoginListener.onSuccess(jsonBean);
                } catch (Exception e) {
                    ReunionLog.printStackTrace(e);
                    reunionRandomLoginListener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String result) {
                reunionRandomLoginListener.onFailed(code, result);
            }
        });
    }

    public static void reachAchieve(String achievementID) {
        TapTapHelper.reachAchieve(achievementID);
    }

    /**
     * Starts registration by sending REGISTER_ACCOUNT to the adapter directly, a type that
     * callFunction refuses to games. The result comes back through the channel login listener
     * built here, just as for login.
     */
    public static void register(final Activity activity, final ReunionLoginListener reunionLoginListener) {
        if (!checkSdkInited("register")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("register fail, activity is null!");
            return;
        }

        if (reunionLoginListener == null) {
            ReunionLog.error("register fail, reunionLoginListener is null!");
            return;
        }

        ReunionSDK.loginActivity = activity;
        ReunionSDK.reunionLoginListener = reunionLoginListener;

        initChannelLoginListener();
        adapterFactory.adtUser().callFunction(activity, FuncType.REGISTER_ACCOUNT);
    }

    /**
     * A null listener is refused, so an earlier registration stays in place.
     */
    public static void registerBindMobileListener(ReunionCommonListener bindMobileListener) {
        if (bindMobileListener == null) {
            ReunionLog.error("registerBindMobileListener fail, bindMobileListener can not be null !");
            return;
        }

        ReunionSDK.bindMobileListener = bindMobileListener;
    }

    /**
     * adEvent is checked before init because its name is part of every later log message. ecpmInfo
     * is required for load-cache, load-success and show events, and is added only to those.
     * AD_REWARD_COMPLETE always reports adType "AWARD", the value buildRewardAdParams also uses.
     * extendInfo is filled in place when given. Example: AD_SHOW with a blank ecpmInfo is refused,
     * while AD_CLICK with a blank ecpmInfo passes and sends no ecpmInfo key.
     */
    public static void reportAdEvent(AdConstant.AdEvent adEvent, int adChannel, String adType,
                                     String adUnitId, String ecpmInfo, long eventTime,
                                     JSONObject extendInfo) {
        if (adEvent == null) {
            ReunionLog.error("reportAdEvent fail, adEvent can not be null!");
            return;
        }

        if (!checkSdkInited(String.format("reportAdEvent-%s", adEvent.getAdEvent()))) {
            return;
        }

        if (CommonUtil.isBlank(adType)) {
            ReunionLog.error(String.format("reportAdEvent-%s fail, adType can not be null!", adEvent.getAdEvent()));
            return;
        }

        if (CommonUtil.isBlank(adUnitId)) {
            ReunionLog.error(String.format("reportAdEvent-%s fail, adUnitId can not be null!", adEvent.getAdEvent()));
            return;
        }

        boolean needEcpmInfo = AdConstant.AdEvent.AD_LOAD_CACHE == adEvent
                || AdConstant.AdEvent.AD_LOAD_SUCCESS == adEvent
                || AdConstant.AdEvent.AD_SHOW == adEvent;
        if (needEcpmInfo && CommonUtil.isBlank(ecpmInfo)) {
            ReunionLog.error(String.format("reportAdEvent-%s fail, ecpmInfo can not be null!", adEvent.getAdEvent()));
            return;
        }

        if (AdConstant.AdEvent.AD_REWARD_COMPLETE == adEvent) {
            adType = "AWARD";
        }

        JSONObject param = extendInfo == null ? new JSONObject() : extendInfo;
        try {
            param.put("adChannel", adChannel);
            param.put("adType", adType);
            param.put("adUnitId", adUnitId);
            if (needEcpmInfo) {
                param.put("ecpmInfo", ecpmInfo);
            }
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionAPI.reportCustomEvent(adEvent.getAdEvent(), eventTime, param);
    }


    /**
     * Older show report. Unlike reportAdEvent, it does not require ecpmInfo.
     */
    @Deprecated
    public static void reportEventAdShow(int adChannel, String adType, String adUnitId,
                                         long showTime, JSONObject properties) {
        if (!checkSdkInited("reportEventAdShow")) {
            return;
        }

        if (CommonUtil.isBlank(adType)) {
            ReunionLog.error("reportEventAdShow fail, adType can not be null!");
            return;
        }

        if (CommonUtil.isBlank(adUnitId)) {
            ReunionLog.error("reportEventAdShow fail, adUnitId can not be null!");
            return;
        }


        JSONObject param = properties == null ? new JSONObject() : properties;
        try {
            param.put("adChannel", adChannel);
            param.put("adType", adType);
            param.put("adUnitId", adUnitId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_SHOW.getAdEvent(), showTime, param);
    }

    public static void reportEventAppExit(long exitTime, JSONObject properties) {
        if (!checkSdkInited("reportEventAppExit")) {
            return;
        }
        OrionAPI.reportAppExitEvent(exitTime, properties);
    }

    public static void reportEventBindMobile(String mobile, long time, JSONObject properties) {
        if (!checkSdkInited("reportEventBindMobile")) {
            return;
        }
        OrionAPI.reportMobileBindEvent(mobile, time, properties);
    }

    /**
     * Each public role wrapper uses a logging-only listener; this one sends CREATE_ROLE through
     * reportGameRoleInternal.
     */
    public static void reportEventCreateRole(Activity activity,
                                             String roleId,
                                             String roleName,
                                             int roleLevel,
                                             String gameSvrId,
                                             String gameSvrName,
                                             String vipLevel,
                                             long eventTime,
                                             long createRoleTime,
                                             int balance,
                                             JSONObject properties) {
        if (!checkSdkInited("reportEventCreateRole")) {
            return;
        }

        reportGameRoleInternal(activity, createGameRoleListener("reportEventCreateRole"),
                RoleEvent.CREATE_ROLE, roleId, roleName, roleLevel, gameSvrId, gameSvrName,
                vipLevel, eventTime, createRoleTime, balance, properties);
    }

    /**
     * The only report that works before init. Events are cached with their own times and sent
     * later by onSdkInitSuccess or onSdkInitFailed.
     */
    public static void reportEventCustom(String eventName, long eventTime, JSONObject properties) {
        if (!sdkInited) {
            ReunionLog.debug(String.format("custom event of %s will be report when the SDK of gaia init success !", eventName));
            OrionHelper.cacheCustomEvent(eventName, eventTime, properties);
            return;
        }

        OrionAPI.reportCustomEvent(eventName, eventTime, properties);
    }

    @Deprecated
    public static void reportEventCustom(String eventName, JSONObject properties) {
        reportEventCustom(eventName, System.currentTimeMillis(), properties);
    }

    /**
     * Media support decides the path. With unsupported media, refuseMedia is 1 and the report goes
     * out at once. With supported media, the params (already holding refuseMedia 0) go to the
     * media query, and the report is sent from the callback with refuseMedia set from the permit.
     * Example: actionType "level" at depth 3, supported but refused, gives one report with
     * refuseMedia 1. properties is filled in place.
     */
    public static void reportEventGameAdAddition(String actionType, int actionDepth, long eventTime, JSONObject properties) {
        if (!checkSdkInited("reportEventGameAdAddition")) {
            return;
        }

        if (CommonUtil.isBlank(actionType)) {
            ReunionLog.error("reportEventGameAdAddition fail, actionType can not be null!");
            return;
        }

        JSONObject params = properties == null ? new JSONObject() : properties;
        try {
            params.put("actionType", actionType);
            params.put("actionDepth", actionDepth);
            params.put("refuseMedia", !ReunionAdHelper.isAdEventSupported(getAdMediaId(), AdConstant.AdEvent.GAME_AD_ADDITION) ? 1 : 0);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        // optInt returns 0 when refuseMedia was never put, so a JSON error above takes the media
        // path.
        if (1 == params.optInt("refuseMedia")) {
            OrionAPI.reportCustomEvent(AdConstant.AdEvent.GAME_AD_ADDITION.getAdEvent(), eventTime, params);
            return;
        }

        AdCallback adCallback = new AdCallback() {
            @Override
            public void onResult(boolean isPermit, int mediaAmount, JSONObject eventData) {
                try {
                    params.put("refuseMedia", !isPermit ? 1 : 0);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.GAME_AD_ADDITION.getAdEvent(), eventTime, params);
            }
        };
        AdCallbackHelper.queryAdCallback(adCallback, AdConstant.AdEvent.GAME_AD_ADDITION, params);
    }

    public static void reportEventIdentity(String identityState, long eventTime, JSONObject properties) {
        if (!checkSdkInited("reportEventIdentity")) {
            return;
        }

        OrionAPI.reportIdentityEvent(identityState, eventTime, properties);
    }

    public static void reportEventInfullCancel(String multiInfullId, long singleInfullId,
        String channelOrderId, String channelPayType, int payType, int coinType,
        int infullCoinNumber, int payAmount, JSONObject properties) {
        if (!checkSdkInited("reportEventInfullCancel")) {
            return;
        }

        OrionAPI.reportInfullCancelEvent(multiInfullId, singleInfullId, channelOrderId,
            channelPayType, payType, coinType, infullCoinNumber, payAmount, properties);
    }

    public static void reportEventInfullRequest(String multiInfullId, long singleInfullId,
        String channelOrderId, String channelPayType, int payType, int coinType,
        int infullCoinNumber, int payAmount, JSONObject properties) {
        if (!checkSdkInited("reportEventInfullRequest")) {
            return;
        }

        OrionAPI.reportInfullRequestEvent(multiInfullId, singleInfullId, channelOrderId,
            channelPayType, payType, coinType, infullCoinNumber, payAmount, properties);
    }

    /**
     * The order id must be non-blank and not yet reported. markOrderReported returning true means
     * the order was already reported, and then nothing is sent. Example: the first call for "A1"
     * reports, and a second call for "A1" only logs. channelPayType is added to properties when
     * non-blank, and the coin values come from the caller.
     */
    public static void reportEventInfullSuccess(String channelOrderId,
                                                long paySuccessTime,
                                                String productId,
                                                String productName,
                                                int coinType,
                                                int coinNumber,
                                                int realCoinNumber,
                                                int payAmount,
                                                String channelPayType,
                                                JSONObject properties,
                                                final boolean report) {
        if (!checkSdkInited("reportEventInfullSuccess")) {
            return;
        }

        String errorMsg;
        if (CommonUtil.isBlank(channelOrderId)) {
            errorMsg = "reportEventInfullSuccess fail, cpOrderNo can not be null !";
        } else if (PayInfoHelper.markOrderReported(channelOrderId)) {
            errorMsg = String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !",
                    channelOrderId);
        } else {
            try {
                JSONObject param = properties == null ? new JSONObject() : properties;
                if (!CommonUtil.isBlank(channelPayType)) {
                    param.put("channelPayType", channelPayType);
                }
                reportInfullSuccessInternal(channelOrderId, paySuccessTime, productId,
                        productName, coinType, coinNumber, realCoinNumber, payAmount, param, report);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }

            return;
        }

        ReunionLog.error(errorMsg);
    }

    /**
     * Variant that takes its coin values from the order saved at pay time. Checks run in this
     * order: order id, productId, productName, amount (a positive multiple of 100), then the
     * duplicate check, so an invalid call does not mark the order. The saved order is removed and
     * its platformOrderNo is added to the event. Its infull type, currency type and count fill the
     * three coin arguments, in that order.
     */
    public static void reportEventInfullSuccess(String channelOrderId,
                                                long paySuccessTime,
                                                String productId,
                                                String productName,
                                                int payAmount,
                                                String channelPayType,
                                                JSONObject properties,
                                                final boolean report) {
        if (!checkSdkInited("reportEventInfullSuccess")) {
            return;
        }

        String errorMsg;
        if (CommonUtil.isBlank(channelOrderId)) {
            errorMsg = "reportEventInfullSuccess fail, cpOrderNo can not be null !";
        } else if (CommonUtil.isBlank(productId)) {
            errorMsg = "reportEventInfullSuccess fail, productId can not be null !";
            ReunionLog.error(errorMsg);
            return;
        } else if (CommonUtil.isBlank(productName)) {
            errorMsg = "reportEventInfullSuccess fail, productId can not be null !";
            ReunionLog.error(errorMsg);
            return;
        } else if (payAmount <= 0 || payAmount % 100 != 0) {
            errorMsg = "reportEventInfullSuccess fail, amount has to be a multiple of 100 !";
        } else if (PayInfoHelper.markOrderReported(channelOrderId)) {
            errorMsg = String.format("reportEventInfullSuccess fail, this order has report event of infullSuccess, cpOrderNo is : %s !",
                    channelOrderId);
        } else {
            try {
                JSONObject param = properties == null ? new JSONObject() : properties;
                if (!CommonUtil.isBlank(channelPayType)) {
                    param.put("channelPayType", channelPayType);
                }
                OrderInfo successOrder = PayInfoHelper.removeOrder(channelOrderId);
                // A missing saved order is logged and replaced by an empty OrderInfo, and the
                // event is still sent with that object's values.
                if (successOrder == null) {
                    ReunionLog.error(String.format("successOrder not found, cpOrderNo : %s", channelOrderId));
                    successOrder = new OrderInfo();
                }
                param.put("platformOrderNo", successOrder.getPlatformOrderNo());
                reportInfullSuccessInternal(channelOrderId, paySuccessTime, productId,
                        productName, successOrder.getInfullType(), successOrder.getCurrencyType(),
                        successOrder.getCount(), payAmount, param, report);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }

            return;
        }

        ReunionLog.error(errorMsg);
    }

    /**
     * No duplicate check, no media query and no amount check; only the order id is required. The
     * fixed values 0, 1 and 1 fill the three coin arguments.
     */
    public static void reportEventInfullSuccessV2(String channelOrderId, long paySuccessTime,
                                                String channelPayTypeId, String channelPayTypeName,
                                                int infullAmount,
                                                JSONObject properties) {
        if (!checkSdkInited("reportEventInfullSuccessV2")) {
            return;
        }

        String errorMsg;
        if (CommonUtil.isBlank(channelOrderId)) {
            errorMsg = "reportEventInfullSuccessV2 fail, cpOrderNo can not be null !";
            ReunionLog.error(errorMsg);
            return;
        }

        JSONObject param = properties == null ? new JSONObject() : properties;

        OrionAPI.reportInfullSuccessV2Event(channelOrderId, paySuccessTime,
                channelPayTypeId, channelPayTypeName,
                0, 1, 1, infullAmount, param);
    }

    /**
     * Binds cpUserId with zero times, then sends the platform login event.
     */
    @Deprecated
    public static void reportEventLogin(int cpUserId, long cpCreateTime, JSONObject properties) {
        if (!checkSdkInited("reportEventLogin")) {
            return;
        }

        setLoginCpUserId(cpUserId);
        reportEventLogin(cpCreateTime, properties);
    }

    /**
     * Sends the game-account login event as given, without checking the platform login.
     */
    public static void reportEventLogin(int cpUserId, String cpOpenId, int cpUserType, long cpLoginTime, boolean isRegister, boolean isBackFlow, int cpDld, long cpCreateTime, long cpFirstLoginTime, JSONObject properties) {
        if (!checkSdkInited("reportEventLogin")) {
            return;
        }

        OrionAPI.reportGameLoginEvent(cpUserId, cpOpenId, cpUserType, cpLoginTime, isRegister, isBackFlow, cpDld, cpCreateTime, cpFirstLoginTime, properties);
    }

    @Deprecated
    public static void reportEventLogin(int cpUserId, String cpOpenId, int cpUserType, long cpLoginTime, boolean isRegister, boolean isBackFlow, int cpDld, JSONObject properties) {
        if (!checkSdkInited("reportEventLogin")) {
            return;
        }

        OrionAPI.reportGameLoginEvent(cpUserId, cpOpenId, cpUserType, cpLoginTime, isRegister, isBackFlow, cpDld, properties);
    }

    /**
     * Refused unless a platform login exists and cpOpenId equals its open id. The id is saved with
     * user type 0, and the record is read again afterwards. The event therefore carries the
     * just-saved cpUserId, or the stored one when saving returned early.
     */
    public static void reportEventLogin(int cpUserId, String cpOpenId, long cpLoginTime, long cpCreateTime, long cpFirstLoginTime, JSONObject properties) {
        if (!checkSdkInited("reportEventLogin")) {
            return;
        }

        if (UserAuthHelper.getUserAuthInfo() == null) {
            ReunionLog.error(String.format("reportEventLogin fail, user has not login!"));
            return;
        }

        if (CommonUtil.isBlank(cpOpenId) || !cpOpenId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }

        saveLoginCpUserId(cpUserId, 0, cpCreateTime, cpFirstLoginTime);
        UserAuthInfo userAuthInfo = UserAuthHelper.getUserAuthInfo();
        OrionAPI.reportGaiaLoginEvent(
                userAuthInfo.getCpUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getUserId(),
                userAuthInfo.getUserName(),
                userAuthInfo.getLoginType(),
                cpLoginTime,
                userAuthInfo.getIdentityFlag() == 1,
                userAuthInfo.getAdultFlag() == 1,
                userAuthInfo.getAge(),
                cpCreateTime,
                cpFirstLoginTime,
                properties);
    }

    /**
     * Same open-id rule as the overload above, then binds the id with zero times and sends the
     * login event from the cached record.
     */
    @Deprecated
    public static void reportEventLogin(int cpUserId, String cpOpenId, long cpCreateTime, JSONObject properties) {
        if (!checkSdkInited("reportEventLogin")) {
            return;
        }

        if (CommonUtil.isBlank(cpOpenId) || !cpOpenId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventLogin fail, param openId is null or not equals to current openId!");
            return;
        }

        setLoginCpUserId(cpUserId);
        reportEventLogin(cpCreateTime, properties);
    }

    /**
     * Sends the platform login event from the cached record; its cpUserId is whatever an earlier
     * bind stored.
     */
    @Deprecated
    public static void reportEventLogin(long cpTimeMilis, JSONObject properties) {
        if (!checkSdkInited("reportEventLogin")) {
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error(String.format("reportEventLogin fail, user has not login!"));
            return;
        }

        OrionAPI.reportGaiaLoginEvent(
                userAuthInfo.getCpUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getUserId(),
                userAuthInfo.getUserName(),
                userAuthInfo.getLoginType(),
                cpTimeMilis,
                userAuthInfo.getIdentityFlag() == 1,
                userAuthInfo.getAdultFlag() == 1,
                userAuthInfo.getAge(),
                properties);
    }

    public static void reportEventLogout(long cpTimeMilis, JSONObject properties) {
        if (!checkSdkInited("reportEventLogout")) {
            return;
        }
        OrionAPI.reportLogoutEvent(cpTimeMilis, properties);
    }

    /**
     * callbackNodeName is added into properties when given (into a new object when properties is
     * null), so the caller's object is changed. The event then goes through reportEventCustom,
     * which sends it at once because init is already checked here. Example: null properties with
     * node "splash" sends {"callbackNodeName":"splash"}.
     */
    public static void reportEventMediaAppStart(long eventTime, String callbackNodeName, JSONObject properties) {
        if (!checkSdkInited("reportAdEvent-MediaAppStart")) {
            return;
        }

        JSONObject extendParams = properties;
        if (CommonUtil.isNotBlank(callbackNodeName)) {
            JSONObject params = new JSONObject();
            try {
                if (null != properties) {
                    params = properties;
                }
                params.put("callbackNodeName", callbackNodeName);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
            extendParams = params;
        }

        reportEventCustom(AdConstant.AdEvent.MEDIA_CALLBACK_APP_START.getAdEvent(), eventTime, extendParams);
    }

    /**
     * The register time is used as both the register time and the first-login time, with user type
     * 1.
     */
    @Deprecated
    public static void reportEventRegister(int cpUserId, long cpRegisterTime, JSONObject properties) {
        if (!checkSdkInited("reportEventRegister")) {
            return;
        }

        saveLoginCpUserId(cpUserId, 1, cpRegisterTime, cpRegisterTime);
        reportEventRegister(cpRegisterTime, properties);
    }

    /**
     * Sends the game-account register event as given, without checking the platform login.
     */
    public static void reportEventRegister(int cpUserId, String cpOpenId, int cpUserType, long cpUserRegisterTime, JSONObject properties) {
        if (!checkSdkInited("reportEventRegister")) {
            return;
        }

        OrionAPI.reportGameRegisterEvent(cpUserId, cpOpenId, cpUserType, cpUserRegisterTime, properties);
    }

    /**
     * Same open-id rule as reportEventLogin: the event is refused unless cpOpenId matches the
     * current login. The id is bound with user type 1 before the event is sent.
     */
    public static void reportEventRegister(int cpUserId, String cpOpenId, long cpRegisterTime, JSONObject properties) {
        if (!checkSdkInited("reportEventRegister")) {
            return;
        }

        if (CommonUtil.isBlank(cpOpenId) || !cpOpenId.equals(UserAuthHelper.getUserOpenId())) {
            ReunionLog.error("reportEventRegister fail, param openId is null or not equals to current openId!");
            return;
        }

        saveLoginCpUserId(cpUserId, 1, cpRegisterTime, cpRegisterTime);
        reportEventRegister(cpRegisterTime, properties);
    }

    /**
     * Sends the platform register event with the cached record's registration type.
     */
    @Deprecated
    public static void reportEventRegister(long cpRegisterTime, JSONObject properties) {
        if (!checkSdkInited("reportEventRegister")) {
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error(String.format("reportEventRegister fail, user has not login!"));
            return;
        }

        OrionAPI.reportGaiaRegisterEvent(
                userAuthInfo.getCpUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getUserId(),
                userAuthInfo.getUserName(),
                userAuthInfo.getRegType(),
                cpRegisterTime,
                properties);
    }

    /**
     * Sends RoleEvent.LOGIN through reportGameRoleInternal with a logging-only listener.
     */
    public static void reportEventRoleLogin(Activity activity,
                                            String roleId,
                                            String roleName,
                                            int roleLevel,
                                            String gameSvrId,
                                            String gameSvrName,
                                            String vipLevel,
                                            long eventTime,
                                            long createRoleTime,
                                            int balance,
                                            JSONObject properties) {
        if (!checkSdkInited("reportEventRoleLogin")) {
            return;
        }

        reportGameRoleInternal(activity, createGameRoleListener("reportEventRoleLogin"),
                RoleEvent.LOGIN, roleId, roleName, roleLevel, gameSvrId,
                gameSvrName, vipLevel, eventTime, createRoleTime, balance, properties);
    }

    /**
     * Sends RoleEvent.LOGOUT through reportGameRoleInternal with a logging-only listener.
     */
    public static void reportEventRoleLogout(Activity activity,
                                             String roleId,
                                             String roleName,
                                             int roleLevel,
                                             String gameSvrId,
                                             String gameSvrName,
                                             String vipLevel,
                                             long eventTime,
                                             long createRoleTime,
                                             int balance,
                                             JSONObject properties) {
        if (!checkSdkInited("reportEventRoleLogout")) {
            return;
        }

        reportGameRoleInternal(activity, createGameRoleListener("reportEventRoleLogout"),
                RoleEvent.LOGOUT, roleId, roleName, roleLevel, gameSvrId,
                gameSvrName, vipLevel, eventTime, createRoleTime, balance, properties);
    }


    /**
     * A "role set" report is sent as RoleEvent.LEVEL_UP.
     */
    public static void reportEventRoleSet(Activity activity,
                                          String roleId,
                                          String roleName,
                                          int roleLevel,
                                          String gameSvrId,
                                          String gameSvrName,
                                          String vipLevel,
                                          long eventTime,
                                          long createRoleTime,
                                          int balance,
                                          JSONObject properties) {
        if (!checkSdkInited("reportEventRoleSet")) {
            return;
        }

        reportGameRoleInternal(activity, createGameRoleListener("reportEventRoleSet"),
                RoleEvent.LEVEL_UP, roleId, roleName, roleLevel, gameSvrId,
                gameSvrName, vipLevel, eventTime, createRoleTime, balance, properties);
    }

    public static void reportEventUserSet(JSONObject properties, long eventTime) {
        if (!checkSdkInited("reportEventUserSet")) {
            return;
        }

        OrionAPI.reportUserSetEvent(eventTime, properties);
    }

    /**
     * The time must be positive. extendInfo is turned into a string before the adapter sees it, so
     * changes the adapter makes do not reach the ReportHelper event.
     */
    public static void reportGameEnd(final Activity activity,
                                     final long gameEndTime,
                                     final JSONObject extendInfo) {
        if (!checkSdkInited("reportGameEnd")) {
            return;
        }

        if (0 >= gameEndTime) {
            ReunionLog.error("reportGameEnd fail! endTime is invalid.");
            return;
        }

        String eventParam = extendInfo == null ? null : extendInfo.toString();
        adapterFactory.adtActivity().reportGameEnd(activity, gameEndTime, extendInfo);
        if (sdkInited) {
            ReportHelper.reportEvent("gameEnd", gameEndTime, eventParam);
        }
    }

    /**
     * Deprecated role report. The caller's listener is used when given, and no extra event params
     * reach Orion.
     */
    @Deprecated
    public static void reportGameRoleInfo(Activity activity,
                                          ReunionGameRoleListener gameRoleListener,
                                          RoleEvent roleEvent,
                                          String roleId,
                                          String roleName,
                                          int roleLevel,
                                          String cpRegionId,
                                          String cpRegionName,
                                          String roleVipLevel,
                                          long cpEventTime,
                                          long cpCreateTime,
                                          int cpCurrentBalance) {
        reportGameRoleInternal(activity, gameRoleListener, roleEvent, roleId, roleName,
                roleLevel, cpRegionId, cpRegionName, roleVipLevel, cpEventTime,
                cpCreateTime, cpCurrentBalance, null);
    }

    public static void reportGameShowStart(JSONObject properties) {
        if (!checkSdkInited("reportGameShowStart")) {
            return;
        }

        ReunionLog.debug("ReunionSDK reportGameShowStart!");
        OrionHelper.reportEvent("GameShowStart", properties);
    }

    /**
     * Same rules as reportGameEnd: the time must be positive, and the string form of extendInfo is
     * taken before the adapter call.
     */
    public static void reportGameStart(final Activity activity,
                                       final long gameStartTime,
                                       final JSONObject extendInfo) {
        if (!checkSdkInited("reportGameStart")) {
            return;
        }

        if (0 >= gameStartTime) {
            ReunionLog.error("reportGameStart fail! startTime is invalid.");
            return;
        }

        String eventParam = extendInfo == null ? null : extendInfo.toString();
        adapterFactory.adtActivity().reportGameStart(activity, gameStartTime, extendInfo);
        if (sdkInited) {
            ReportHelper.reportEvent("gameStart", gameStartTime, eventParam);
        }
    }

    /**
     * An exception from the adapter call is turned into onFailed with the localized open-failed
     * text.
     */
    public static void resetPassword(final Activity activity, final ReunionResetPasswordListener resetPasswordListener) {
        if (!checkSdkInited("resetPassword")) {
            return;
        }

        if (activity == null) {
            ReunionLog.error("resetPassword error! activity is null.");
            return;
        }

        if (resetPasswordListener == null) {
            ReunionLog.error("resetPassword error! resetPasswordListener is null.");
            return;
        }

        try {
            adapterFactory.adtUser().resetPassword(activity, resetPasswordListener);
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            resetPasswordListener.onFailed(activity.getResources().getString(
                    RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    public static void setAchieveToast(boolean enabled) {
        TapTapHelper.setAchieveToast(enabled);
    }

    /**
     * Has no init check, but needs the adapter factory from application init. A request for the
     * current orientation does nothing. The new value is stored in AppInfoHelper before
     * SET_APP_SCREEN_ORIENTATION goes to the adapter, so the adapter can read it from there.
     */
    public static void setAppOrientation(Activity activity, Orientation screenOrientation) {
        if (activity == null) {
            ReunionLog.error("setAppOrientation fail, param activity can not be null!");
            return;
        }

        if (screenOrientation == null) {
            ReunionLog.error("setAppOrientation fail, param orientation can not be null!");
            return;
        }

        if (AppInfoHelper.getScreenOrientation() == screenOrientation.getOrientation()) {
            ReunionLog.warn(String.format("app current orientation is equal to target orientation : %d !",
                    screenOrientation.getOrientation()));
            return;
        }

        IAdapterFactory adapterFactory = getAdapterFactory();
        if (adapterFactory == null) {
            ReunionLog.error(String.format("adapterFactory is not found, mApplicationInited : %b !", applicationInited));
            ReunionLog.error("please finish applicationInit first, please!");
            return;
        }

        AppInfoHelper.setScreenOrientation(screenOrientation.getOrientation());
        adapterFactory.adtUser().callFunction(activity, FuncType.SET_APP_SCREEN_ORIENTATION);
    }

    public static void setBuglyUserId(int cpUserId) {
        BuglyBridge.setUserId(cpUserId);
    }

    public static void setBuglyUserSceneTag(Context context, int tag) {
        BuglyBridge.setUserSceneTag(context, tag);
    }

    /**
     * Binds with user type 0 and zero times.
     */
    @Deprecated
    public static void setLoginCpUserId(int cpUserId) {
        saveLoginCpUserId(cpUserId, 0, 0, 0);
    }

    public static void setReunionOrderListener(ReunionOrderListener reunionOrderListener) {
        PayHelper.setOrderListener(reunionOrderListener);
    }

    /**
     * Must be set before init completes. The listener hears onFinish on success and on failure
     * alike.
     */
    public static void setSdkInitListener(ReunionCommonListener listener) {
        sdkInitListener = listener;
    }

    public static void setShowChildAddictNotice() {
        LoginHelper.setShowChildAddictNotice(true);
    }

    public static void setSuperProperties(JSONObject properties) {
        if (!checkSdkInited("setSuperProperties")) {
            return;
        }
        OrionAPI.setGameProperties(properties);
    }

    /**
     * Wraps the game's listener. When the channel side calls onSwitch, the game gets a quit
     * listener of its own. When the game calls onQuit, the channel's quitListener runs first;
     * then, on channels other than GAIA, a login that is still present is cleared and a logout
     * event is sent. Each call replaces the wrapper.
     */
    public static void setSwitchAccountListener(final ReunionSwitchAccountListener listener) {
        switchAccountListener = new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(final ReunionGameQuitListener quitListener) {
                listener.onSwitch(new ReunionGameQuitListener() {
                    @Override
                    public void onQuit() {
                        quitListener.onQuit();
                        if (ChannelType.GAIA.getChannelId() != getChannelId() && UserAuthHelper.getUserAuthInfo() != null) {
                            UserAuthHelper.clearUserAuthInfo();
                            OrionAPI.reportLogoutEvent(System.currentTimeMillis(), null);
                        }
                    }
                });
            }
        };
    }

    @Deprecated
    public static void setSwitchAccuntListener(ReunionSwitchAccountListener switchAccountListener) {
        setSwitchAccountListener(switchAccountListener);
    }

    /**
     * After its checks, passes one image with no content to shareImgText.
     */
    @Deprecated
    public static void shareImg(Activity activity, final ReunionListener listener, final boolean ifSystem,
                                List<Integer> wayList, String pictureUri) {
        if (!checkSdkInited("shareImg")) {
            return;
        }

        if (activity == null) {
            failRequest("shareImg fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareImg fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(pictureUri)) {
            failRequest("shareImg fail, imgPath can not be null!", listener);
            return;
        }

        shareImgText(activity, listener, ifSystem, wayList, pictureUri, null);
    }

    /**
     * Turns the single path into a one-element list with no title and no tags.
     */
    @Deprecated
    public static void shareImgText(Activity activity, final ReunionListener listener, final boolean ifSystem,
                                    List<Integer> wayList, String imgPath, String content) {
        if (!checkSdkInited("shareImgText")) {
            return;
        }

        if (activity == null) {
            failRequest("shareImgText fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareImgText fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(imgPath)) {
            failRequest("shareImgText fail, imgPath can not be null!", listener);
            return;
        }

        List<String> pictureUriList = new ArrayList<String>();
        pictureUriList.add(imgPath);
        shareImgText(activity, listener, ifSystem, wayList, pictureUriList, null, content, null, null);
    }

    /**
     * Builds the share extra: ifSystem as 1 or 0, shareWayList only when non-empty, imgPathList,
     * title and content when non-blank, and extendInfo only when hashTagIds or groupLabelId is
     * non-blank. Example: tags "t1" with a blank group label give extendInfo {"hashTagIds":"t1"}.
     * A JSON error is logged, and the share still goes out with whatever was filled.
     */
    public static void shareImgText(Activity activity, final ReunionListener listener, final boolean ifSystem,
                                    List<Integer> wayList, List<String> imgPathList,
                                    String title, String content,
                                    String hashTagIds, String groupLabelId) {
        if (!checkSdkInited("shareImgText")) {
            return;
        }

        if (activity == null) {
            failRequest("shareImgText fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareImgText fail, reunionListener can not be null!", listener);
            return;
        }

        if (imgPathList == null || imgPathList.size() == 0) {
            failRequest("shareImgText fail, imgPaths can not be null!", listener);
            return;
        }

        JSONObject shareExtra = new JSONObject();
        try {
            shareExtra.put("ifSystem", ifSystem ? 1 : 0);
            if (wayList != null && wayList.size() > 0) {
                shareExtra.put("shareWayList", wayList);
            }
            shareExtra.put("imgPathList", imgPathList);
            if (!CommonUtil.isBlank(title)) {
                shareExtra.put("title", title);
            }
            if (!CommonUtil.isBlank(content)) {
                shareExtra.put("content", content);
            }

            if (!CommonUtil.isAllBlank(hashTagIds, groupLabelId)) {
                JSONObject tagExtendInfo = new JSONObject();
                if (CommonUtil.isNotBlank(hashTagIds)) {
                    tagExtendInfo.put("hashTagIds", hashTagIds);
                }

                if (CommonUtil.isNotBlank(groupLabelId)) {
                    tagExtendInfo.put("groupLabelId", groupLabelId);
                }

                shareExtra.put("extendInfo", tagExtendInfo);
            }
        } catch (JSONException e) {
            ReunionLog.error("generate share params fail !");
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().share(activity, listener, ShareType.IMAGE, shareExtra);
    }

    /**
     * title and url are required. A non-blank previewUrl becomes a one-element imgPathList.
     * content is put without a check, and org.json removes the key when the value is null.
     */
    public static void shareUrl(Activity activity, ReunionListener listener, List<Integer> wayList,
                                String title, String url, String previewUrl, String content) {
        if (!checkSdkInited("shareUrl")) {
            return;
        }

        if (activity == null) {
            failRequest("shareUrl fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareUrl fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(title)) {
            failRequest("shareUrl fail, title can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(url)) {
            failRequest("shareUrl fail, url can not be null!", listener);
            return;
        }

        JSONObject shareExtra = new JSONObject();
        try {
            if (wayList != null && wayList.size() > 0) {
                shareExtra.put("shareWayList", wayList);
            }
            shareExtra.put("title", title);
            shareExtra.put("targetUrl", url);
            if (CommonUtil.isNotBlank(previewUrl)) {
                List<String> pictureUriList = new ArrayList<String>();
                pictureUriList.add(previewUrl);
                shareExtra.put("imgPathList", pictureUriList);
            }
            shareExtra.put("content", content);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().share(activity, listener, ShareType.URL, shareExtra);
    }

    /**
     * Text-only share; content is required and ifSystem is sent as 1 or 0.
     */
    public static void shareWord(Activity activity, final ReunionListener listener, final boolean ifSystem,
                                 List<Integer> wayList, String content) {
        if (!checkSdkInited("shareWord")) {
            return;
        }

        if (activity == null) {
            failRequest("shareWord fail, activity can not be null!", listener);
            return;
        }

        if (listener == null) {
            failRequest("shareWord fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(content)) {
            failRequest("shareWord fail, content can not be null!", listener);
            return;
        }

        JSONObject shareExtra = new JSONObject();
        try {
            shareExtra.put("ifSystem", ifSystem ? 1 : 0);
            if (wayList != null && wayList.size() > 0) {
                shareExtra.put("shareWayList", wayList);
            }
            shareExtra.put("content", content);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().share(activity, listener, ShareType.WORD, shareExtra);
    }

    public static void showAchievementPage() {
        TapTapHelper.showAchievementPage();
    }

    /**
     * Same adapter preference and unit id resolution as loadRewardAd, with AdShowReq reported
     * before the call. The wrapper reports each callback to Orion before the game hears it, and
     * fills in default adData when the adapter gives none.
     */
    public static void showRewardAd(Activity activity, String rewardFuncId, final GaiaShowRewardAdListener showRewardAdListener) {
        if (AdapterHelper.getAdAdapter() == null && AdapterHelper.getGroMoreAdapter() == null) {
            ReunionLog.error("showRewardAd fail, current app's config is not support function of rewardAd, please check app's config !");
            return;
        }

        if (activity == null) {
            ReunionLog.error("showRewardAd fail, activity can not be null !");
            return;
        }

        if (showRewardAdListener == null) {
            ReunionLog.error("showRewardAd fail, showRewardAdListener can not be null !");
            return;
        }

        String adUnitId = rewardFuncId;
        if (CommonUtil.isBlank(adUnitId)) {
            adUnitId = DefaultValues.defaultValue();
            ReunionLog.warn(String.format("rewardFuncId is null, would use default funcId : %s !", adUnitId));
        }

        if (CommonUtil.isBlank(AppInfoHelper.getRewardAdId(adUnitId))) {
            ReunionLog.debug(String.format("rewardFuncId(%s) is not exists, this rewardFuncId would be used as rewardAdId !", adUnitId));
        } else {
            String rewardAdId = AppInfoHelper.getRewardAdId(adUnitId);
            ReunionLog.debug(String.format("rewardFuncId(%s) is exists, this rewardAdId is : %s !", adUnitId, rewardAdId));
            adUnitId = rewardAdId;
        }

        OrionAPI.reportCustomEvent(EventType.getEventName("AdShowReq"), System.currentTimeMillis(),
                buildRewardAdParams(adUnitId));

        String finalAdUnitId = adUnitId;
        GaiaShowRewardAdListener waitingShowListener = new GaiaShowRewardAdListener() {
            @Override
            public void onAdShow(JSONObject adData) {
                ReunionLog.i("showRewardAd show.");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_SHOW.getAdEvent(), System.currentTimeMillis(), adData);
                showRewardAdListener.onAdShow(adData);
            }

            @Override
            public void onAdReward(GaiaAdReward gaiaAdReward, JSONObject adData) {
                ReunionLog.i("showRewardAd reward.");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }
                OrionAPI.reportCustomEvent(EventType.getEventName("AdReward"), System.currentTimeMillis(), adData);
                showRewardAdListener.onAdReward(gaiaAdReward, adData);
            }

            @Override
            public void onAdComplete(JSONObject adData) {
                ReunionLog.i("showRewardAd complete.");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }

                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_REWARD_COMPLETE.getAdEvent(),
                        System.currentTimeMillis(), adData);
                showRewardAdListener.onAdComplete(adData);
            }

            @Override
            public void onAdClosed(JSONObject adData) {
                ReunionLog.i("showRewardAd closed.");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLOSE.getAdEvent(), System.currentTimeMillis(), adData);
                showRewardAdListener.onAdClosed(adData);
            }

            // A skip is reported under the close event with isSkipped 1, so closes and skips share
            // one event name.
            @Override
            public void onAdSkipped(JSONObject adData) {
                ReunionLog.i("showRewardAd skipped.");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }
                try {
                    adData.put("isSkipped", 1);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLOSE.getAdEvent(), System.currentTimeMillis(), adData);
                showRewardAdListener.onAdSkipped(adData);
            }

            // An error gets FailReasonType 0 and a FailReason text before it is reported and
            // passed on.
            @Override
            public void onAdError(int errorCode, String errorMsg, JSONObject adData) {
                ReunionLog.error(String.format("showRewardAd error, errorCode : %d, errorMsg : %s.",
                        errorCode, errorMsg));
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }

                try {
                    adData.put(EventType.getParamName("FailReasonType"), 0);
                    adData.put(EventType.getParamName("FailReason"), String.format("errorCode : %d, errorMsg : %s",
                            errorCode, errorMsg));
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                OrionAPI.reportCustomEvent(EventType.getEventName("AdError"), System.currentTimeMillis(), adData);
                showRewardAdListener.onAdError(errorCode, errorMsg, adData);
            }

            @Override
            public void onAdClick(JSONObject adData) {
                ReunionLog.i("showRewardAd click.");
                if (adData == null) {
                    adData = buildRewardAdParams(finalAdUnitId);
                }
                OrionAPI.reportCustomEvent(AdConstant.AdEvent.AD_CLICK.getAdEvent(), System.currentTimeMillis(), adData);
                showRewardAdListener.onAdClick(adData);
            }
        };

        if (AdapterHelper.getGroMoreAdapter() != null) {
            AdapterHelper.getGroMoreAdapter().showRewardAd(activity, adUnitId, waitingShowListener);
        } else if (AdapterHelper.getAdAdapter() != null) {
            AdapterHelper.getAdAdapter().showRewardAd(activity, adUnitId, waitingShowListener);
        } else {
            ReunionLog.error("showRewardAd fail, AdAdapter or GroMoreAdapter is not exists !");
        }
    }

    /**
     * Same checks as pay, after which the pay type must pass checkIfSupportPayType, which always
     * refuses DEFAULT. An unsupported type gets onError with a fixed message directly, not through
     * failPay.
     */
    public static void specifyPay(Activity activity, ReunionPayListener reunionPayListener, String appOrderId, int amount,
                           String productId, String productName, String productCount,
                           String productDesc, String callbackInfo, JSONObject extendInfo,
                           String notifyUrl, String returnUrl, String counterMoney,
                           int counterCurrency, int cpUserId, PayType payType) {
        if (!checkSdkInited("specifyPay")) {
            return;
        }

        if (activity == null) {
            failPay("activity can not be null!", reunionPayListener);
            return;
        }

        if (reunionPayListener == null) {
            failPay("reunionPayListener can not be null!", reunionPayListener);
            return;
        }

        if (CommonUtil.isBlank(appOrderId)) {
            failPay("appOrderNo can not be null!", reunionPayListener);
            return;
        }

        if (amount <= 0 || amount % 100 != 0) {
            failPay("amount(支付金额) 必须是100的倍数!", reunionPayListener);
            return;
        }

        if (CommonUtil.isBlank(productId)) {
            failPay("productId can not be null!", reunionPayListener);
            return;
        }

        if (CommonUtil.isBlank(productName)) {
            failPay("productName can not be null!", reunionPayListener);
            return;
        }

        if (cpUserId <= 0) {
            failPay("cpUserId can not be less than or equal to 0!", reunionPayListener);
            return;
        }

        if (!checkIfSupportPayType(activity, payType.getPayType())) {
            reunionPayListener.onError("当前支付方式不支持 !");
            return;
        }

        PayHelper.startPayWithType(activity, reunionPayListener, appOrderId,
                amount, productId, productName, productCount,
                productDesc, callbackInfo, extendInfo, notifyUrl, returnUrl,
                counterMoney, counterCurrency, cpUserId, false, payType);
    }

    /**
     * Has no init check; both arguments must be non-null.
     */
    public static void taptapUpdateGame(Activity activity, TapUpdateGameListener listener) {
        if (activity == null || listener == null) {
            ReunionLog.error("taptapUpdateGame fail, activity or updateGameListener can not be null !");
            return;
        }

        TapTapHelper.updateGame(activity, listener);
    }

    public static void testCrashReport(CrashType crashType) {
        if (crashType == null) {
            ReunionLog.error("testCrashReport fail, crashType can not be null !");
            return;
        }

        BuglyBridge.testCrash(crashType);
    }

    public static void unsetSuperProperties(String propertyName) {
        if (!checkSdkInited("unsetSuperProperties")) {
            return;
        }
        OrionAPI.unsetGameProperties(propertyName);
    }

    /**
     * Merges into the current game properties, with the update's values winning. Example: current
     * {a:1,b:2} and update {b:3,c:4} give {a:1,b:3,c:4}. With no current properties, the update is
     * set as given.
     */
    public static void updateSuperProperties(JSONObject updateProperties) {
        if (!checkSdkInited("setSuperProperties")) {
            return;
        }

        if (updateProperties == null) {
            ReunionLog.error("updateSuperProperties fail! updateProperties can not be null.");
            return;
        }

        try {
            JSONObject properties = OrionAPI.getGameProperties();
            if (properties == null) {
                OrionAPI.setGameProperties(updateProperties);
                return;
            }

            Iterator<String> iterator = updateProperties.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                properties.put(key, updateProperties.opt(key));
            }

            OrionAPI.setGameProperties(properties);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * userName and userIdCardNumber are passed on unchecked. The deprecated form sends SELECT with
     * both set to null.
     */
    public static void verifyIdentity(Activity activity, ReunionVerifyIdentityListener realNameListener,
                               RealNameStartWay realNameStartWay, String userName, String userIdCardNumber) {
        if (!checkSdkInited("verifyIdentity")) {
            return;
        }

        String errMsg;
        if (activity == null) {
            errMsg = "verifyIdentity fail, activity can not be  null!";
        } else if (realNameListener == null) {
            errMsg = "verifyIdentity fail, reunionVerifyIdentityListener can not be null!";
        } else if (realNameStartWay == null) {
            errMsg = "verifyIdentity fail, realNameStartWay can not be null!";
        } else {
            RealNameVerifyHelper.verifyRealName(activity, realNameListener, realNameStartWay, userName, userIdCardNumber);
            return;
        }

        ReunionLog.error(errMsg);
    }

    @Deprecated
    public static void verifyIdentity(Activity activity, ReunionVerifyIdentityListener verifyIdentityListener) {
        verifyIdentity(activity, verifyIdentityListener, RealNameStartWay.SELECT, null, null);
    }

    /**
     * Reports the env check to the server, waits for the answer (at most ENV_CHECK_TIMEOUT_MS), then
     * calls listener.onFinish() once on the main thread whatever the outcome.
     */
    private static class InitCheckTask implements Runnable {
        /**
         * Upper bound on the wait for the env-check request. After 3000 ms, init continues without
         * an answer.
         */
        private static final long ENV_CHECK_TIMEOUT_MS = 3000;
        private final Activity activity;
        private final String envInfo;
        /**
         * One-element array shared with the startEnvCheck call that created this task. It is read
         * and written only inside the runnable posted to the main thread.
         */
        private final boolean[] isFinished;
        private final ReunionCommonListener listener;
        private final CountDownLatch countDownLatch;

        InitCheckTask(Activity activity, String envInfo, boolean[] isFinished, ReunionCommonListener listener,
                      CountDownLatch countDownLatch) {
            this.activity = activity;
            this.envInfo = envInfo;
            this.isFinished = isFinished;
            this.listener = listener;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            ReunionLog.debug(String.format("env check start, activity : %s, envInfo : %s", activity, envInfo));
            RequestGroup requestGroup = new RequestGroup();
            requestGroup.addRequest(new EventRequest("envCheck", System.currentTimeMillis(), envInfo));
            // The latch is released only in onFinish. If the executor never calls it, the wait
            // ends at the timeout.
            RequestExecutor.execute(requestGroup, new RequestCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    ReunionLog.debug("env check report success !");
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ReunionLog.error(String.format("env check report fail, ret : %d, msg : %s", errorCode, message));
                }

                @Override
                public void onFinish() {
                    countDownLatch.countDown();
                }
            });
            try {
                // A timeout and an interrupt are both only logged; init continues in every case.
                if (!countDownLatch.await(ENV_CHECK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    ReunionLog.warn("env check timeout !");
                }
            } catch (InterruptedException e) {
                ReunionLog.printStackTrace(e);
            }
            // The rest of init (third-party, channel and ad init) runs on the main thread from
            // here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Guards against a second onFinish for this run.
                    if (isFinished[0]) {
                        return;
                    }
                    isFinished[0] = true;
                    listener.onFinish();
                }
            });
        }
    }

}

/*
 * Static holder for the app package config and related login and signing state.
 * initLocalAppConfig, reached directly or through initAppInfo, must run first: it loads the asset
 * JSON through ConfigHelper, computes the certificate fingerprint and feeds SDKConfig.
 * initServerAppConfig needs that config and fails with false without it. It requests the server
 * config once; on success it replaces the config with the server version merged with the local
 * JSON and any game-set orientation, may show the update dialog, then initialises third-party
 * adapters. The adapters are initialised on failure too.
 */
package com.lanrelor.publisher.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.AppPckConfigCustom;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.constant.FuncType;
import com.lanrelor.publisher.core.listener.CommonListener;
import com.lanrelor.publisher.core.listener.InitCallbackListener;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.request.AppConfigRequest;
import com.lanrelor.publisher.request.PayActConfigRequest;
import com.lanrelor.publisher.response.AppConfigResponse;
import com.lanrelor.publisher.response.PayActConfigResponse;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.view.dialog.ClientUpdateDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * All state is static. clearAppInfo resets the config and flags but keeps cpChannelId, channelType
 * and certSha1.
 */
public class AppInfoHelper {
    /**
     * 远程配置
     */
    private static AppPckConfig appPckConfig;

    /**
     * 个性化手动配置
     */
    private static AppPckConfigCustom customConfig;

    /**
     * 记录服务器配置是否完成
     */
    private static boolean serverConfigReady;

    /**
     * 有没有正在请求服务器配置
     */
    private static boolean requestingServerConfig;

    /**
     * 是否还需要进行账号校验
     */
    private static boolean verifyIdAtLogin = true;

    /**
     * 随机登陆状态
     */
    private static boolean randomLogin = false;

    private static int cpChannelId;

    /**
     * Null until initCertSha1 succeeds; afterwards it is never recomputed.
     */
    private static String certSha1;

    /**
     * 设置渠道id
     *
     * @param cpChannelId
     */
    public static void setCpChannelId(int cpChannelId) {
        AppInfoHelper.cpChannelId = cpChannelId;
    }

    /**
     * 初始化app配置
     * 启动时
     *
     * @param context
     */
    public static void initLocalAppConfig(Context context) {
        JSONObject configJson = ConfigHelper.loadConfigJson(context);
        if (configJson == null || TextUtils.isEmpty(configJson.toString())) {
            PublishLog.error("initLocalAppConfig fail, configInfo is null!");
            return;
        }
        // A null parse result is logged but the method carries on, so the fingerprint and
        // SDKConfig are still initialised.
        appPckConfig = AppPckConfig.fromJson(configJson.toString());
        if (appPckConfig == null)
            PublishLog.error("initLocalAppConfig fail, appPckConfig is null!");

        //初始化本地信息
        initCertSha1(context);
        SDKConfig.parseConfig(configJson);
    }

    /**
     * 请求服务器配置
     */
    public static void initServerAppConfig(InitCallbackListener callback) {
        // Guard against duplicate requests. Once ready, a call reports true at once; while a
        // request is in flight, it reports false without sending a second request.
        if (serverConfigReady || requestingServerConfig) {
            if (callback == null)
                return;
            if (serverConfigReady)
                callback.onResult(true);
            else
                callback.onResult(false);
            return;
        }

        AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
        if (appPckConfig == null) {
            PublishLog.error("initServerAppConfig fail, local appPckConfig is null!");
            if (callback != null)
                callback.onResult(false);
            return;
        }
        // Set before sending so that a call made during the request takes the early return above.
        requestingServerConfig = true;

        // Captured now and used later inside the callback to show the dialog and to read local
        // config.
        Activity activity = GaiaPublishManager.getInstance().getActivity();

        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setFuncMsg(new AppConfigRequest(appPckConfig.getApcId(), BaseInfoHelper.getMediaId()));
        RequestSender.send(requestMsg, new RequestListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(IResponse response) {
                // requestingServerConfig is left true on success; because the ready flag is
                // checked first, later calls still report true.
                serverConfigReady = true;

                PublishLog.debug("initServerAppConfig onSuccess.");
                AppConfigResponse rsp = (AppConfigResponse) response;
                // Must run before the two calls below, which read getAppPckConfig() and so see the
                // server values rather than the local ones.
                applyServerConfig(rsp, activity);
                showClientUpdateDialog(activity);

                initPlatformAdapters(AppInfoHelper.getAppPckConfig());

                if (callback != null)
                    callback.onResult(true);
            }

            @Override
            public void onFail(int ret, String msg) {
                // Clearing the flag lets a later call send the request again.
                requestingServerConfig = false;

                PublishLog.error(String.format("initServerAppConfig fail. ret:%s, msg:%s", ret, msg));

                // Adapters still start with the local config, so third-party login is set up even
                // when the server config fails.
                initPlatformAdapters(AppInfoHelper.getAppPckConfig());

                if (callback != null)
                    callback.onResult(false);
            }
        });
    }

    /**
     * 初始化自定义登陆配置
     *
     * @param loginTypelist
     */
    public static void initCustomLoginConfig(List<Integer> loginTypelist, int recommendLoginType) {
        PublishLog.debug(String.format("initCustomLoginConfig start, loginTypelist : %s, " +
                        "recommendLoginType : %d", JSON.toJSONString(loginTypelist),
                recommendLoginType));
        // getCustomConfig creates the instance if needed, so customConfig is non-null in the log
        // call that follows.
        getCustomConfig().initLoginConfig(loginTypelist, recommendLoginType);
        PublishLog.debug(String.format("initCustomLoginConfig finish, sAppPckConfigCustom : %s",
                customConfig.toString()));
    }

    /**
     * 初始化自定义支付方式配置
     *
     * @param payTypelist
     */
    public static void initCustomAppConfig(List<Integer> payTypelist, int recommendPayType, int uiTypeaFold) {
        PublishLog.debug(String.format("initCustomAppConfig start, payTypelist : %s, " +
                        "recommendPayType : %d, uiTypeaFold : %d", JSON.toJSONString(payTypelist),
                recommendPayType, uiTypeaFold));
        getCustomConfig().initPayTypeConfig(payTypelist, recommendPayType, uiTypeaFold);
        PublishLog.debug(String.format("initCustomPayTypeConfig finish, sAppPckConfigCustom : %s",
                customConfig.toString()));
    }

    /**
     * 禁止登陆准入
     */
    public static void disableVerifyIdAtLogin() {
        // Stays false until clearAppInfo sets it back to true.
        verifyIdAtLogin = false;
    }

    /**
     * 游戏的应用市场
     */
    private static int channelType;

    public static void setChannelType(int channelType) {
        AppInfoHelper.channelType = channelType;
    }

    /**
     * 客户端升级弹框
     */
    private static void showClientUpdateDialog(Activity activity) {
        //仅在升级标识为2且有升级地址时弹出
        int updateCd = getAppPckConfig().getClientUpdateFlag();
        if (updateCd != 2) {
            return;
        }
        // A flag of 2 without a package URL shows nothing.
        if (CommonUtil.isBlank(getAppPckConfig().getPckUrl())) {

            return;
        }
        try {
            // Any exception from building or showing the dialog is only logged, so the rest of the
            // success path (adapter init and callback) still runs.
            new ClientUpdateDialog(activity, null, 0).show();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * 初始化证书指纹（摘要）
     */
    private static void initCertSha1(Context context) {
        // Runs once: a later call returns here after a fingerprint has been computed.
        if (!TextUtils.isEmpty(certSha1) || context == null) {
            return;
        }
        try {
            PackageInfo sign = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            byte[] bytes = sign.signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // & 0xFF turns the signed byte into 0–255, so byte -1 becomes "ff" rather than a
                // negative value; 0x0a gives "a", which is then padded to "0a".
                String hex = Integer.toHexString(digest[i] & 0xFF);
                if (hex.length() == 1)
                    sb.append("0").append(hex);
                else
                    sb.append(hex);
                // A colon goes between bytes but not after the last. A 20-byte SHA-1 therefore
                // becomes 20 hex pairs and 19 colons, 59 characters in all, upper-cased below.
                if (i != digest.length - 1)
                    sb.append(":");
            }
            certSha1 = sb.toString().toUpperCase(Locale.US);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * 初始化获取各个三方sdk
     */
    private static void initPlatformAdapters(AppPckConfig appPckConfig) {
        Activity activity = GaiaPublishManager.getInstance().getActivity();
        Context context = GaiaPublishManager.getInstance().getContext();
        // appPckConfig is dereferenced without a null check, so callers must pass a loaded config.
        // Each adapter starts only if it is registered and its key is non-blank.
        if (GaiaPublishManager.getWxAdapter() != null && CommonUtil.isNotBlank(appPckConfig.getWxAppId())) {
            GaiaPublishManager.getWxAdapter().init(context, appPckConfig.getWxAppId());
        }
        if (GaiaPublishManager.getQqAdapter() != null && CommonUtil.isNotBlank(appPckConfig.getQqAppId())) {
            GaiaPublishManager.getQqAdapter().init(context, appPckConfig.getQqAppId());
        }
        if (GaiaPublishManager.getWbAdapter() != null && CommonUtil.isNotBlank(appPckConfig.getSinaAppKey())) {
            GaiaPublishManager.getWbAdapter().init(activity, appPckConfig.getSinaAppKey(),
                    appPckConfig.getSinaRedirectUrl(), appPckConfig.getSinaScope());
        }
        if (GaiaPublishManager.getDouyinAdapter() != null && CommonUtil.isNotBlank(appPckConfig.getDyClientKey())) {
            GaiaPublishManager.getDouyinAdapter().init(activity, appPckConfig.getDyClientKey());
        }
        if (GaiaPublishManager.getTapTapAdapter() != null && CommonUtil.isNotBlank(appPckConfig.getTaptapClientId())) {
            GaiaPublishManager.getTapTapAdapter().init(activity,
                    appPckConfig.getTaptapClientId(), appPckConfig.getTaptapClientToken(),
                    appPckConfig.getTaptapServerUrl());
        }
        // The account module is initialised after all login adapters.
        if (GaiaPublishManager.getAccountModule() != null) {
            GaiaPublishManager.getAccountModule().callFunction(FuncType.MODULE_INIT, activity, null);
        }
    }

    /**
     * 赋值远程配置
     *
     * @param rsp
     */
    private static void applyServerConfig(AppConfigResponse rsp, Context context) {
        // A null response keeps the current config.
        if (rsp == null)
            return;
        // Layering order: server values first, then local JSON merged over them, then the game's
        // orientation last. For example, after setAppOrientation(2) the result is portrait
        // whatever the other two say.
        appPckConfig = AppPckConfig.fromResponse(rsp);

        //读取本地配置
        JSONObject configJson = ConfigHelper.loadConfigJson(context);
        if (configJson != null && !TextUtils.isEmpty(configJson.toString()))
            appPckConfig.mergeLocalConfig(configJson.toString());
        if (customOrientation != 0)
            appPckConfig.setScreenOrientation(customOrientation);
    }

    /**
     * 游戏设置的屏幕方向(1横屏 2竖屏)，0为未设置
     */
    private static int customOrientation;

    /**
     * Stored so that a later server config keeps it, and applied at once when a config is already
     * loaded; it works before or after initServerAppConfig.
     */
    public static void setAppOrientation(int orientation) {
        customOrientation = orientation;
        if (appPckConfig != null)
            appPckConfig.setScreenOrientation(orientation);
    }

    /**
     * 重新读取本地配置
     */
    public static void initAppInfo() {
        // The context is null until the SDK has been initialised.
        Context context = GaiaPublishManager.getInstance().getContext();
        if (context == null) {
            PublishLog.error("initAppInfo fail, sdk has not init!");
            return;
        }
        initLocalAppConfig(context);
    }

    /**
     * 清除配置与状态，之后可用 initAppInfo 重新读取
     */
    public static void clearAppInfo() {
        appPckConfig = null;
        customConfig = null;
        customOrientation = 0;
        serverConfigReady = false;
        requestingServerConfig = false;
        verifyIdAtLogin = true;
        randomLogin = false;
    }

    /**
     * 获取个性化配置的实例
     *
     * @return
     */
    public static AppPckConfigCustom getCustomConfig() {
        // Created lazily, so this never returns null; clearAppInfo drops the instance, and the
        // next call starts from a fresh one.
        if (customConfig == null)
            customConfig = new AppPckConfigCustom();
        return customConfig;
    }

    /**
     * 判断是否可以随机账号登陆
     */
    public static boolean checkRandomLogin() {
        return randomLogin;
    }

    /**
     * 判断是否可以准入
     *
     * @return
     */
    public static boolean checkVerifyIdAtLogin() {
        return verifyIdAtLogin;
    }

    /**
     * 获取主包安装在手机上的市场
     *
     * @return
     */
    public static int getChannelType() {
        return channelType;
    }

    /**
     * 获取SHA1签名指纹
     *
     * @return
     */
    public static String getCertSha1() {
        return certSha1;
    }


    /**
     * 获取服务器配置标识
     *
     * @return
     */
    public static boolean isServerConfigReady() {
        return serverConfigReady;
    }

    /**
     * 开启随机账号登陆功能
     */
    public static void enableRandomLogin() {
        randomLogin = true;
    }

    /**
     * 获取初始化包id
     *
     * @return
     */
    public static int getApcId() {
        // Returns 0 until a config is loaded.
        return appPckConfig == null ? 0 : appPckConfig.getApcId();
    }

    /**
     * 获取应用包配置
     *
     * @return
     */
    public static AppPckConfig getAppPckConfig() {
        return appPckConfig == null ? null : appPckConfig;
    }

    /**
     * 获取渠道id
     *
     * @return
     */
    public static int getCpChannelId() {
        return cpChannelId;
    }

    /**
     * 获取包名
     *
     * @return
     */
    public static String getPackageName() {
        // Returns "" rather than null when no config is loaded.
        return appPckConfig == null ? "" : appPckConfig.getPackageName();
    }

    /**
     * 刷新payAct
     */
    public static void refreshAppPckConfig(CommonListener callback) {
        // The callback is not invoked in this case.
        if (appPckConfig == null) {
            PublishLog.error("refreshAppPckConfig fail, sAppPckConfig is null !");
            return;
        }
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setFuncMsg(new PayActConfigRequest(appPckConfig.getApcId()));
        RequestSender.send(requestMsg, new RequestListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(IResponse response) {
                PayActConfigResponse rsp = (PayActConfigResponse) response;
                // Updates only the pay-activity part of the current config in place; the rest is
                // kept.
                appPckConfig.updatePayActConfig(rsp.getPayActConfig());
                if (callback != null)
                    callback.onFinish();
            }

            @Override
            public void onFail(int ret, String msg) {
                PublishLog.error(String.format("refreshAppPckConfig fail. ret:%s, msg:%s", ret, msg));
                // onFinish fires on both success and failure, so callers cannot tell the outcome
                // from the callback.
                if (callback != null)
                    callback.onFinish();
            }
        });
    }
}

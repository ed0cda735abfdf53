/*
 * Holds the SDK's process-wide settings in static fields and picks which server address requests
 * go to. init calls loadOrionConfig, which reads the JSON object that AssertsHelper.getJSONConfig
 * returns for sdk.config.json and fills the domains, paths and keys, decrypting a domain when its
 * Enc flag is set. setServerUrls can replace the domains afterwards, and the getters return
 * whatever was stored last. Two separate failover schemes share the main and backup domains.
 * getServerUrl uses one global failure counter against a fixed threshold, while
 * getHandleMsgServerUrl uses per-server counts against a threshold that doubles; when
 * testEnvironmentEnabled is 1, both return the test domain.
 */
package com.lanrelor.orion.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.lanrelor.orion.hx.crypto.StringEncrypt;
import com.lanrelor.orion.hx.types.DecryptResultDataType;
import com.lanrelor.orion.hx.types.ToDecryptDataType;
import com.lanrelor.sdk.core.utils.AssertsHelper;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc : Orion配置信息
 */
public final class OrionConfig {
    private static final String defaultConfigFileName = "sdk.config.json";

    public final static int defaultIdInt = -500;    //默认状态下, 用于标记异常, 以免造成误解
    public static final String VERSION_NAME = "3.0.2";
    /**
     * Text form of defaultIdInt, so it holds "-500".
     */
    public static final String DEFAULT_ROLE_ID = String.valueOf(defaultIdInt);

    /**
     * Read only by getServerUrl, where a count of maxMainServerFailedNum (5) or more moves
     * requests to the backup domain until resetMainServerFailedNum sets it back to 0; it is
     * independent of serverFailCount.
     */
    private static volatile int mainServerFailedNum = 0;                //主服务器失败次数

    private static final int maxMainServerFailedNum = 5;                //主服务器失败阈值
    private static volatile int testEnvironmentEnabled = 0;             //是否测试环境0-禁用 1-启用
    private static volatile int dataDebugEnabled = 1;                   //数据调试模式 1-启用 0-禁用
    private static String testServerDomain;
    private static String mainServerDomain;
    private static String backupServerDomain;
    private static String apiUri;
    private static long packageTime;
    private static String msk;
    private static String clientSignKey;            //客户端签名密钥
    private static String oaidCertificateName;            //证书名称
    private static String oaidCertificateInfo;            //证书内容
    private static String requestPath;

    /**
     * Read only by getHandleMsgServerUrl; a server with no entry counts as having zero failures.
     */
    private static Map<String, Integer> serverFailCount = new HashMap<>();  //服务器请求失败次数 <url, failCount>
    private static int MAX_SERVER_FAILED_NUM = 1;   //最大服务器连续失败次数, 失败达到此值自动加倍

    /**
     * 累加服务器失败次数
     */
    public static void addServerFailCount(String server) {
        // A server not yet in the map starts at 1; otherwise its stored count goes up by one, so 2
        // becomes 3.
        int failCount = 1;
        if (serverFailCount.containsKey(server)) {
            failCount = serverFailCount.get(server) + 1;
        }

        LogHelper.error(String.format(Locale.getDefault(), "addServerFailCount : %d, server : %s, ", failCount, server));

        serverFailCount.put(server, failCount);
    }

    /**
     * @param enable 1启用, 0禁用
     */
    public static void enableDataDebug(int enable) {
        dataDebugEnabled = enable;
    }

    /**
     * @param baseUrl 基地址
     * @return 基地址拼接 requestPath 后的完整url
     */
    public static String formatHandleMsgUrl(String baseUrl) {
        // Plain concatenation: baseUrl "a" with requestPath "/b" gives "a/b", and String.format
        // prints a null part as the text "null".
        return String.format(Locale.getDefault(), "%s%s", baseUrl, requestPath);
    }

    /**
     * @param baseUrl 基地址
     * @return 基地址拼接 api 后的完整url
     */
    public static String formatRequestUrl(String baseUrl) {
        return String.format(Locale.getDefault(), "%s%s", baseUrl, apiUri);
    }

    public static String getClientSignKey() {
        return clientSignKey;
    }

    /**
     * 获取 HandleMsgServerUrl, 说明 :
     * 如果主服务器和备服务器都不可用, 那么就不换服务器了
     */
    public static String getHandleMsgServerUrl() {
        if (OrionConfig.testEnvironmentEnabled == 1) {
            return testServerDomain;
        }

        // With no backup there is nothing to switch to, so failure counts are not consulted.
        if (TextUtils.isEmpty(backupServerDomain)) {
            return mainServerDomain;
        }

        // Main is used while its count is below the current threshold; with MAX_SERVER_FAILED_NUM
        // at 1, a single recorded failure moves traffic off main.
        if (!serverFailCount.containsKey(mainServerDomain) || serverFailCount.get(mainServerDomain) < MAX_SERVER_FAILED_NUM) {
            return mainServerDomain;
        }

        // 主服务器挂了, 看备服务器, 如果备也挂了, 那就只刷新 MAX_SERVER_FAILED_NUM
        if (!serverFailCount.containsKey(backupServerDomain) || serverFailCount.get(backupServerDomain) < MAX_SERVER_FAILED_NUM) {
            return backupServerDomain;
        }

        // Both servers are at or over the threshold. Doubling it (1 to 2) puts main back under it
        // without clearing any counts, so main is tried until its count reaches 2, then backup
        // until its count does, and so on.
        MAX_SERVER_FAILED_NUM = MAX_SERVER_FAILED_NUM * 2;
        LogHelper.error(String.format(Locale.getDefault(), "update MAX_SERVER_FAILED_NUM : %d", MAX_SERVER_FAILED_NUM));

        return mainServerDomain;
    }

    public static String getMsk() {
        return OrionConfig.msk;
    }

    public static String getOaidCertificateInfo() {
        return OrionConfig.oaidCertificateInfo;
    }

    public static String getOaidCertificateName() {
        return OrionConfig.oaidCertificateName;
    }

    public static long getPackageTime() {
        return OrionConfig.packageTime;
    }

    public static String getServerUrl() {
        if (OrionConfig.testEnvironmentEnabled == 1) {
            return testServerDomain;
        }

        // A counter of 0 to 4 returns main; 5 or more returns the backup, unless
        // StringHelper.isNull reports it empty, in which case main is kept.
        return mainServerFailedNum < maxMainServerFailedNum ? mainServerDomain : (StringHelper.isNull(backupServerDomain)
                ? mainServerDomain : backupServerDomain);
    }

    /**
     * 增加一次主服务器失败次数
     */
    public static void incrMainServerFailedNum() {
        mainServerFailedNum++;
    }

    /**
     * 数据调试模式是否启用
     *
     * @return 1: 启用, 0: 禁用
     */
    public static int isDataDebugEnabled() {
        return dataDebugEnabled;
    }

    /**
     * 加载Orion配置
     */
    public static void loadOrionConfig(Context context) {
        if (StringHelper.isRealEmpty(defaultConfigFileName)) {
            return;
        }

        JSONObject orionConfigObject = AssertsHelper.getJSONConfig(context, defaultConfigFileName);
        if (null == orionConfigObject) {
            return;
        }

        // Each domain has its own optional Enc flag, and a domain is overwritten only when the
        // file gives a non-empty value, so a missing entry keeps whatever was set before, for
        // example by setServerUrls.
        boolean testEnc = orionConfigObject.optBoolean("testEnc", false);
        String testServerDomain = orionConfigObject.optString("testServerDomain", null);
        if (!StringHelper.isRealEmpty(testServerDomain)) {
            // When the matching Enc flag is true, the value is Base64 text handed to
            // StringEncrypt.decrypt, which does not decode it here (the value ends up null).
            if (testEnc) {
                OrionConfig.testServerDomain = (String) StringEncrypt.decrypt(testServerDomain, ToDecryptDataType.Base64String, "orion", DecryptResultDataType.String);
            } else {
                OrionConfig.testServerDomain = testServerDomain;
            }
        }
        boolean mainEnc = orionConfigObject.optBoolean("mainEnc", false);
        String mainServerDomain = orionConfigObject.optString("mainServerDomain", "");
        if (!StringHelper.isRealEmpty(mainServerDomain)) {
            if (mainEnc) {
                OrionConfig.mainServerDomain = (String) StringEncrypt.decrypt(mainServerDomain, ToDecryptDataType.Base64String, "orion", DecryptResultDataType.String);
            } else {
                OrionConfig.mainServerDomain = mainServerDomain;
            }
        }
        boolean backupEnc = orionConfigObject.optBoolean("backupEnc", false);
        String backupServerDomain = orionConfigObject.optString("backupServerDomain", "");
        if (!StringHelper.isRealEmpty(backupServerDomain)) {
            if (backupEnc) {
                OrionConfig.backupServerDomain = (String) StringEncrypt.decrypt(backupServerDomain, ToDecryptDataType.Base64String, "orion", DecryptResultDataType.String);
            } else {
                OrionConfig.backupServerDomain = backupServerDomain;
            }
        }

        // Unlike the domains, these fields are overwritten on every load: missing keys give empty
        // strings, and packageTime falls back to defaultIdInt (-500).
        OrionConfig.apiUri = orionConfigObject.optString("api", "");
        OrionConfig.msk = orionConfigObject.optString("msk", "");
        OrionConfig.packageTime = orionConfigObject.optLong("packageTime", OrionConfig.defaultIdInt);
        OrionConfig.clientSignKey = orionConfigObject.optString("clientSignKey", "");
        OrionConfig.requestPath = orionConfigObject.optString("requestPath");
        // oaidCertificateInfo is not read from the file; it is set only through
        // setOaidCertificateInfo.
        OrionConfig.oaidCertificateName = orionConfigObject.optString("oaidCertificateName");
    }

    /**
     * 服务器连接成功, 重置主服务器失败次数为0
     *
     * @param serverDomain 当前成功的服务器
     */
    public static void resetMainServerFailedNum(String serverDomain) {
        if (StringHelper.isRealEmpty(serverDomain)) {
            return;
        }

        // Substring match, so a full URL built on the main domain, such as one from getReportUrl,
        // resets the counter, while a backup URL leaves it as it is.
        if (serverDomain.contains(mainServerDomain)) {
            mainServerFailedNum = 0;
        }
    }

    /**
     * 重置服务器失败次数, 回归初始
     */
    public static void resetServerFailCount(String server) {
        // Removing the entry instead of storing 0 makes getHandleMsgServerUrl treat the server as
        // never failed; MAX_SERVER_FAILED_NUM keeps its doubled value.
        if (!serverFailCount.containsKey(server)) {
            return;
        }

        int failCount = serverFailCount.get(server);

        LogHelper.debug(String.format(Locale.getDefault(), "resetServerFailCount : %d, server : %s, ", failCount, server));

        serverFailCount.remove(server);
    }

    /**
     * 设置日志打印级别
     */
    public static void setLogLevel(int level) {
        LogHelper.setLogLevel(level);
    }

    /**
     * 设置 OaidCertificateInfo
     */
    public static void setOaidCertificateInfo(String oaidCertificateInfo) {
        OrionConfig.oaidCertificateInfo = oaidCertificateInfo;
    }

    /**
     * 设置服务器地址
     *
     * @param mainServerDomain   用于连接服务器的主地址
     * @param backupServerDomain 用于连接服务器的备地址, 只取第一个
     */
    public static void setServerUrls(String mainServerDomain, String... backupServerDomain) {
        // Empty arguments leave the current domains untouched, so this can override values from
        // loadOrionConfig but cannot clear them.
        if (!StringHelper.isRealEmpty(mainServerDomain)) {
            OrionConfig.mainServerDomain = mainServerDomain;
            LogHelper.log(String.format("setServerUrls' success, mainServerDomain : %s", mainServerDomain));
        }
        String _backupServerDomain = "";
        if (null != backupServerDomain && backupServerDomain.length > 0) {
            _backupServerDomain = backupServerDomain[0];
        }
        if (!StringHelper.isRealEmpty(_backupServerDomain)) {
            OrionConfig.backupServerDomain = _backupServerDomain;
            LogHelper.log(String.format("setServerUrls' success, backupServerDomain : %s", _backupServerDomain));
        }

    }

    /**
     * Must run before the getters return configured values; calling it again re-reads the file.
     */
    public static void init(Context context) {
        loadOrionConfig(context);
    }

    public static String getReportUrl() {
        // Uses the global-counter failover, not the per-server one, and appends apiUri; pair it
        // with onReportSuccess and onReportFailure so the counter follows report outcomes.
        return formatRequestUrl(getServerUrl());
    }

    public static void onReportSuccess(String url) {
        // Resets the counter only when url contains the main domain.
        resetMainServerFailedNum(url);
    }

    public static void onReportFailure() {
        incrMainServerFailedNum();
    }

    public static String getEncryptKey() {
        // Same value as getMsk, the msk entry from the config file.
        return getMsk();
    }

    public static int isTestEnvironmentEnabled() {
        return testEnvironmentEnabled;
    }

    public static void enableDataDebug() {
        enableDataDebug(1);
    }

}

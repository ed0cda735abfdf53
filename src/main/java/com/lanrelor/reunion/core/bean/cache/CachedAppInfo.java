/*
 * Holds the app configuration the SDK caches. configToObject builds an instance from the server's
 * config JSON, reading the sdkConfig, channel, appConfig, privacy, fingerprint and channelParams
 * sections and the appPermissionConfigs array. initFuncAdConfigs and the setters fill the
 * remaining fields afterwards. Because the object is Serializable, channelParams is kept as text
 * and rebuilt by every getChannelParams call. appKey, gameId, publishParam and publishExtra have
 * getters only, so configToObject is the one place that writes them. Callers must allow for a null
 * result and for fields that were never set.
 */
package com.lanrelor.reunion.core.bean.cache;

import android.text.TextUtils;

import com.lanrelor.reunion.config.AppPermissionConfig;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：缓存应用信息
 */
public class CachedAppInfo implements Serializable {

    /**
     * Raw code from appConfig, and 0 when the key is missing. Orientation.getValue maps 1 and 2 to
     * constants and gives null for 0.
     */
    private int screenOrientation;// 横竖屏适配设置
    /**
     * Written only through setIsDebugMode. configToObject calls it only when appConfig has
     * isDebug, so otherwise the field keeps its default.
     */
    private int isDebug;// 是否为测试模式
    private String appId;// 平台提供的appId
    private int apcId;// 应用配置id
    private int companyId;// 公司id
    private int channelId;// 渠道id
    private int cpChannelId;// CP渠道Id
    private String pkgId;// 包id
    private String appVersion;// 应用版本号
    private String packageName;// 包名
    private String oaidCertificateName;// OAID证书名
    private String oaidCertificateInfo;// OAID证书内容
    private String oaidCertificateUrl;// oaid证书下载地址
    private String buglyAppId;// buglyAppId
    private String reunionSdkVersion;// reunion SDK版本号
    private String channelSdkVersion;// 渠道SDK版本号
    private String channelName;// 渠道名称
    private int secondaryChannelId;// 二级渠道id
    private String groMoreAppId;// groMoreAppId
    /**
     * Filled from appConfig's groMoreAppName. Both getGetGroMoreAppName and getGroMoreAppKey
     * return this field.
     */
    private String getGroMoreAppName;// groMoreAppName
    private String agreement;// 用户协议地址
    private String policy;// 隐私政策地址
    private String privacyVersion;// 隐私版本号
    private String childProtectUrl;// 儿童隐私保护说明
    private String personalInfoUrl;// 个人信息收集清单
    private String shareSdkUrl;// 分享sdk说明地址
    private String accountDeleteUrl;// 账号注销地址
    private String appName;// app名称
    /**
     * Set true by configToObject when isDebug is present, or through setHasIsDebug. setIsDebugMode
     * never changes it.
     */
    private boolean hasIsDebug;// 是否有debug模式
    private String registrationId;// 推送唯一码
    private String newestPckAddress;// app下载最新版地址
    private int adReportByDeviceFlag;// 是否允许比价接口去重
    /**
     * Stays null until initFuncAdConfigs gets a non-empty array. If every entry in that array is
     * then rejected, the field becomes an empty map, not null.
     */
    private Map<String, String> funcAdConfigs;// 广告位配置，funcId -> adId
    private List<AppPermissionConfig> appPermissionConfigs;// 权限信息列表
    private String channelParams;// 渠道参数（存 JSON 文本，JSONObject 不可序列化）
    private String apiKey;// 指纹配置中的apiKey
    private int sceneType;// 登录场景
    private String appKey;// 数据上报appKey
    private int gameId;// 游戏id
    private String publishParam;// 发行数据参数
    private String publishExtra;// 发行数据附加参数

    /**
     * Returns null for an empty string, for unparsable JSON, or when any of sdkConfig, channel,
     * appConfig or privacy is missing. fingerprint, channelParams and appPermissionConfigs are
     * optional. Missing keys inside a present section become 0 or "" through optInt/optString,
     * never null. Fields not read here (appName, registrationId, oaid certificate info and url,
     * newestPckAddress, adReportByDeviceFlag, funcAdConfigs) are set only through setters or
     * initFuncAdConfigs.
     */
    public static CachedAppInfo configToObject(String config) {
        // TextUtils.isEmpty is true for both null and "", so either returns null before any
        // parsing.
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        // The instance exists before parsing, but every failure path returns null, so a
        // half-filled object never leaves this method.
        CachedAppInfo appInfo = new CachedAppInfo();
        try {
            // Text that is not a JSON object throws JSONException here and ends in the catch
            // below.
            JSONObject root = new JSONObject(config);
            // optJSONObject gives null both for a missing section and for a non-object value such
            // as "sdkConfig":"x". Either case makes the check below return null.
            JSONObject sdkConfig = root.optJSONObject("sdkConfig");// sdk相关
            JSONObject channel = root.optJSONObject("channel");// 渠道
            JSONObject appConfig = root.optJSONObject("appConfig");// app相关
            JSONObject privacy = root.optJSONObject("privacy");// 隐私相关
            JSONObject fingerprint = root.optJSONObject("fingerprint");// 指纹相关
            // fingerprint is left out of this check on purpose. Its apiKey falls back to "" below.
            if (sdkConfig == null || channel == null || appConfig == null || privacy == null) {
                return null;
            }
            // optInt and optString also absorb wrong types. For example, "apcId":"abc" becomes 0
            // instead of throwing, so a mistyped value is not rejected.
            appInfo.setApcId(appConfig.optInt("apcId"));
            appInfo.setAppId(appConfig.optString("appId"));
            appInfo.setAppVersion(appConfig.optString("appVersion"));
            appInfo.setPackageName(appConfig.optString("packageName"));
            appInfo.setScreenOrientation(appConfig.optInt("screenOrientation"));
            // has() is needed because optInt returns 0 for a missing key. hasIsDebug separates an
            // absent isDebug from an explicit 0.
            if (appConfig.has("isDebug")) {//是否有debug模式
                appInfo.setHasIsDebug(true);
                appInfo.setIsDebugMode(appConfig.optInt("isDebug"));
            }
            appInfo.setOaidCertificateName(appConfig.optString("oaidCertificateName"));
            appInfo.setBuglyAppId(appConfig.optString("buglyAppId"));
            appInfo.setGroMoreAppId(appConfig.optString("groMoreAppId"));
            // The JSON key is groMoreAppName, but it lands in the field getGroMoreAppName. Keep
            // the setter and getter names in step.
            appInfo.setGetGroMoreAppName(appConfig.optString("groMoreAppName"));
            appInfo.setCompanyId(appConfig.optInt("companyId"));
            // The JSON key is packageId, while the field keeps the name pkgId.
            appInfo.setPkgId(appConfig.optString("packageId"));
            // appKey, gameId, publishParam and publishExtra have no setters, so they are assigned
            // directly. publishParam and publishExtra come from the channel section, not from
            // appConfig.
            appInfo.appKey = appConfig.optString("appKey");
            appInfo.gameId = appConfig.optInt("gameId");
            appInfo.publishParam = channel.optString("publishParam");
            appInfo.publishExtra = channel.optString("publishExtra");
            appInfo.setChannelId(channel.optInt("channelId"));
            appInfo.setCpChannelId(channel.optInt("cpChannelId"));
            appInfo.setChannelName(channel.optString("channelName"));
            appInfo.setSecondaryChannelId(channel.optInt("secondaryChannelId"));
            appInfo.setReunionSdkVersion(sdkConfig.optString("reunionSdkVersion"));
            appInfo.setChannelSdkVersion(sdkConfig.optString("channelSdkVersion"));
            appInfo.setAgreement(privacy.optString("agreement"));
            appInfo.setPolicy(privacy.optString("policy"));
            appInfo.setShareSdkUrl(privacy.optString("shareSdkUrl"));
            appInfo.setChildProtectUrl(privacy.optString("childProtectUrl"));
            appInfo.setPersonalInfoUrl(privacy.optString("personalInfoUrl"));
            appInfo.setAccountDeleteUrl(privacy.optString("accountDeleteUrl"));
            appInfo.setPrivacyVersion(privacy.optString("privacyVersion"));
            // A missing fingerprint section gives apiKey "" rather than null.
            // FingerPrintInfo.parseFingerInfo falls back to this value when it is given no
            // fingerprint object.
            appInfo.setApiKey(Objects.nonNull(fingerprint) ? fingerprint.optString("apiKey") : "");
            //设置渠道参数
            JSONObject channelParams = root.optJSONObject("channelParams");
            // Without channelParams, the channelParams field stays null and sceneType stays 0.
            if (channelParams != null) {
                // The section is stored as text. sceneType is copied out of it once here, and
                // later setChannelParams calls do not update sceneType.
                appInfo.setChannelParams(channelParams);
                appInfo.setSceneType(channelParams.optInt("sceneType"));//设置登录场景。
            }
            // optJSONArray also returns null when the key holds a non-array value, so that case is
            // handled like an absent array.
            JSONArray appPermissionConfigs = root.optJSONArray("appPermissionConfigs");
            // An absent array leaves appPermissionConfigs null, while an empty array gives an
            // empty list. Entries for which AppPermissionConfig.parse returns null are skipped, so
            // the list can be shorter than the array.
            if (appPermissionConfigs != null) {
                List<AppPermissionConfig> list = new ArrayList<>();
                for (int i = 0; i < appPermissionConfigs.length(); i++) {
                    // get(i).toString() passes the element's text to parse. A number element such
                    // as 5 gives "5", which is not an object, so parse logs and returns null.
                    AppPermissionConfig permissionConfig = AppPermissionConfig.parse(appPermissionConfigs.get(i).toString());
                    if (permissionConfig != null) {
                        list.add(permissionConfig);
                    }
                }
                appInfo.setAppPermissionConfigs(list);
            }
        } catch (JSONException e) {
            // The opt reads do not throw, so this catch handles the root parse and the element
            // lookup in the permission loop.
            ReunionLog.printStackTrace(e);
            return null;
        }
        return appInfo;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isHasIsDebug() {
        return hasIsDebug;
    }

    public void setHasIsDebug(boolean hasIsDebug) {
        this.hasIsDebug = hasIsDebug;
    }

    public int getIsDebug() {
        return isDebug;
    }

    /**
     * Only the value 1 counts as debug. Any other value, including the unset 0, is off. getIsDebug
     * returns the raw value.
     */
    public boolean getIsDebugMode() {
        return isDebug == 1;
    }

    /**
     * Takes the raw int despite the name. It does not set hasIsDebug, so callers outside
     * configToObject must set that flag themselves.
     */
    public void setIsDebugMode(int isDebug) {
        this.isDebug = isDebug;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getApcId() {
        return apcId;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCpChannelId() {
        return cpChannelId;
    }

    public void setCpChannelId(int cpChannelId) {
        this.cpChannelId = cpChannelId;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOaidCertificateName() {
        return oaidCertificateName;
    }

    public void setOaidCertificateName(String oaidCertificateName) {
        this.oaidCertificateName = oaidCertificateName;
    }

    public String getOaidCertificateInfo() {
        return oaidCertificateInfo;
    }

    public void setOaidCertificateInfo(String oaidCertificateInfo) {
        this.oaidCertificateInfo = oaidCertificateInfo;
    }

    public String getOaidCertificateUrl() {
        return oaidCertificateUrl;
    }

    public void setOaidCertificateUrl(String oaidCertificateUrl) {
        this.oaidCertificateUrl = oaidCertificateUrl;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public void setBuglyAppId(String buglyAppId) {
        this.buglyAppId = buglyAppId;
    }

    public String getReunionSdkVersion() {
        return reunionSdkVersion;
    }

    public void setReunionSdkVersion(String reunionSdkVersion) {
        this.reunionSdkVersion = reunionSdkVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSecondaryChannelId() {
        return secondaryChannelId;
    }

    public void setSecondaryChannelId(int secondaryChannelId) {
        this.secondaryChannelId = secondaryChannelId;
    }

    public String getGroMoreAppId() {
        return groMoreAppId;
    }

    public void setGroMoreAppId(String groMoreAppId) {
        this.groMoreAppId = groMoreAppId;
    }

    public String getGetGroMoreAppName() {
        return getGroMoreAppName;
    }

    public void setGetGroMoreAppName(String getGroMoreAppName) {
        this.getGroMoreAppName = getGroMoreAppName;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getChildProtectUrl() {
        return childProtectUrl;
    }

    public void setChildProtectUrl(String childProtectUrl) {
        this.childProtectUrl = childProtectUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public String getPersonalInfoUrl() {
        return personalInfoUrl;
    }

    public void setPersonalInfoUrl(String personalInfoUrl) {
        this.personalInfoUrl = personalInfoUrl;
    }

    public String getShareSdkUrl() {
        return shareSdkUrl;
    }

    public void setShareSdkUrl(String shareSdkUrl) {
        this.shareSdkUrl = shareSdkUrl;
    }

    public String getNewestPckAddress() {
        return newestPckAddress;
    }

    public void setNewestPckAddress(String newestPckAddress) {
        this.newestPckAddress = newestPckAddress;
    }

    public int getAdReportByDeviceFlag() {
        return adReportByDeviceFlag;
    }

    public void setAdReportByDeviceFlag(int setAdReportByDeviceFlag) {
        this.adReportByDeviceFlag = setAdReportByDeviceFlag;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes show in this object.
     */
    public Map<String, String> getFuncAdConfigs() {
        return funcAdConfigs;
    }

    /**
     * 设置广告位
     *
     * @param adConfigs 广告位配置
     */
    public void initFuncAdConfigs(JSONArray adConfigs) {
        // A null or empty array returns early and leaves funcAdConfigs as it was: null before the
        // first successful call, or the previous map afterwards.
        if (adConfigs == null || adConfigs.length() == 0) {// 空校验
            ReunionLog.warn("initFuncAdConfigs fail, adConfigs is null !");
            return;
        }
        // Each call that passes the guard replaces the map, so entries from an earlier call are
        // dropped, not merged.
        funcAdConfigs = new HashMap<>();
        for (int i = 0; i < adConfigs.length(); i++) {
            JSONObject adConfig = null;
            try {
                // A null or non-object entry makes the lookup throw; adConfig then stays null and
                // the entry is skipped below.
                adConfig = adConfigs.getJSONObject(i);
            } catch (JSONException e) {
                // The failure is logged and the loop goes on, so one bad entry does not stop the
                // ones after it.
                ReunionLog.printStackTrace(e);
            }
            if (adConfig == null) {// 空校验
                ReunionLog.error("adConfig load fail, adConfig is null !");
                continue;
            }
            // optString turns a numeric value into text, so an adId of 1001 becomes "1001" and is
            // accepted.
            String funcId = adConfig.optString("funcId");
            String adId = adConfig.optString("adId");
            // Both values must be non-blank. For example, {"funcId":"a"} without adId is skipped,
            // because optString gives "".
            if (CommonUtil.isAnyBlank(funcId, adId)) {// funcId和adId不能为空
                ReunionLog.error(String.format("adConfig load fail, funcId : %s, adId : %s !", funcId, adId));
                continue;
            }
            // On a duplicate funcId the last entry wins. For example,
            // [{"funcId":"a","adId":"1"},{"funcId":"a","adId":"2"}] maps a to 2 after a warning.
            if (funcAdConfigs.containsKey(funcId)) {// 重复校验
                ReunionLog.warn(String.format("adConfig load exception, funcId is repeate, will be overwrite, funcId : %s, current adId : %s, new adId : %s !", funcId, funcAdConfigs.get(funcId), adId));
            }
            // HashMap keeps no order, so iterating the result does not follow the order of the
            // array.
            funcAdConfigs.put(funcId, adId);
        }
    }

    /**
     * Returns the stored list itself, so the caller and this object share it.
     */
    public List<AppPermissionConfig> getAppPermissionConfigs() {
        return appPermissionConfigs;
    }

    /**
     * Keeps the given reference without copying it.
     */
    public void setAppPermissionConfigs(List<AppPermissionConfig> appPermissionConfigs) {
        this.appPermissionConfigs = appPermissionConfigs;
    }

    /**
     * Each call builds a new JSONObject from the stored text, so edits to the returned object are
     * not saved. Call setChannelParams to store them. The text normally comes from
     * JSONObject.toString, and on a parse failure the error is logged and null is returned.
     */
    public JSONObject getChannelParams() {
        try {
            return channelParams == null ? null : new JSONObject(channelParams);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Stores a text snapshot, so later changes to the passed JSONObject do not affect this object.
     * Passing null clears the field.
     */
    public void setChannelParams(JSONObject channelParams) {
        this.channelParams = channelParams == null ? null : channelParams.toString();
    }

    public String getAccountDeleteUrl() {
        return accountDeleteUrl;
    }

    public void setAccountDeleteUrl(String accountDeleteUrl) {
        this.accountDeleteUrl = accountDeleteUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * Changing sceneType here leaves the stored channelParams text as it was, so the two can
     * disagree.
     */
    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * appKey, gameId, publishParam and publishExtra are null or 0 on any instance not filled by
     * configToObject.
     */
    public String getAppKey() {
        return appKey;
    }

    public int getGameId() {
        return gameId;
    }

    public String getPublishParam() {
        return publishParam;
    }

    public String getPublishExtra() {
        return publishExtra;
    }

    /**
     * Returns the getGroMoreAppName field, the same value as getGetGroMoreAppName. No separate key
     * field exists.
     */
    public String getGroMoreAppKey() {
        return getGroMoreAppName;
    }
}

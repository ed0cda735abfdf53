/*
 * Holds one app package's configuration, built either from a local assets JSON by fromJson or from
 * the server response by fromResponse, after which mergeLocalConfig lays local values over the
 * server copy. Identity and privacy-link fields are filled from local JSON only when the server
 * left them zero or blank, while version, orientation and secondary-channel values always come
 * from local JSON. Pay-activity text arrives separately through updatePayActConfig. The login
 * list, pay list, fold value and every per-method pay flag consult AppInfoHelper.getCustomConfig
 * on each call, so a game's custom lists replace the server lists whenever they are non-empty.
 */
package com.lanrelor.publisher.core.bean;

import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.response.AppConfigResponse;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用包配置：本地配置(appConfig/channel/sdkConfig)与服务端配置(msgType 1)合并，支付活动文案来自 msgType 304。
 * 游戏自定义的登录/支付方式(AppInfoHelper.getCustomConfig)优先于服务端配置。
 */
public class AppPckConfig {
    // 支付方式(PayType2.typeCode)
    private static final int PAY_ALI = 1, PAY_WX = 2, PAY_H5_WX = 3, PAY_JD = 4, PAY_UNIFY_WX = 5,
            PAY_CLOUD_QUICK = 6, PAY_DY = 7, PAY_ALI_QR = 9, PAY_WX_QR = 10;

    /**
     * Zero means unset; readLocal with all false fills it from appConfig.apcId only while it is
     * still zero, and channelId follows the same rule.
     */
    private int apcId;
    private String appId = "";
    private int channelId;
    private int secondaryChannelId;
    private String packageName = "";
    private String appVersion = "";
    private String reunionSdkVersion = "";
    private String channelSdkVersion = "";
    /**
     * Defaults to 1, and readLocal also falls back to 1 when appConfig has no screenOrientation
     * key; setScreenOrientation can override it afterwards.
     */
    private int screenOrientation = 1;
    private int hideChangeAccount;

    /**
     * Only the value 1 lets getAuthTypeList return server login types; any other value gives an
     * empty list when no custom login config exists.
     */
    private int loginAbilityFlag;
    /**
     * Only the value 1 lets getPayTypelist return server pay types, and through that list it also
     * drives every pay flag getter.
     */
    private int infullAbilityFlag;
    /**
     * Moved to the front of the login list only when it is also present in loginTypes.
     */
    private int uiLoginTypePriority;
    /**
     * Placed at index 0 of the pay list when present in payTypes; otherwise the first server pay
     * type takes index 0.
     */
    private int uiInfullTypePriority;
    private int uiTypeFold;
    /**
     * Never null: the empty default is replaced only by a copy of a non-null server list, so later
     * changes to the response's list don't reach this object.
     */
    private List<Integer> loginTypes = new ArrayList<>();
    private List<Integer> payTypes = new ArrayList<>();
    private int bindCpUserFlag;
    private int realAuthGuideFlag;
    private int clientUpdateFlag;
    private String pckUrl = "";

    private String wxAppId = "", qqAppId = "", aliPayAppId = "", mobileOneKeyAuthSecret = "";
    private String sinaAppKey = "", sinaRedirectUrl = "", sinaScope = "", dyClientKey = "";
    private String taptapClientId = "", taptapClientToken = "", taptapServerUrl = "", taptapAppId = "";
    private String accountDeleteUrl = "", yhxyUrl = "", yszcUrl = "", shareSdkUrl = "", childProtectUrl = "", personalInfoUrl = "";

    /**
     * Reset on every updatePayActConfig call with non-null data, and stays empty until one
     * arrives.
     */
    private String operationTip = "";
    /**
     * Keyed by pay type code and replaced as a whole by updatePayActConfig, never edited in place.
     */
    private Map<Integer, String> payActContentMap = new HashMap<>();

    /**
     * 本地配置(assets 配置文件 JSON)，解析失败返回 null
     */
    public static AppPckConfig fromJson(String json) {
        try {
            AppPckConfig config = new AppPckConfig();
            // all=true makes every field take the local value, even where the local key is absent
            // and the value falls back to 0 or an empty string.
            config.readLocal(new JSONObject(json), true);
            return config;
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 服务端配置应答
     */
    public static AppPckConfig fromResponse(AppConfigResponse rsp) {
        // Every string goes through nvl, so the string getters of a server-built config return an
        // empty string instead of null for absent fields.
        AppPckConfig c = new AppPckConfig();
        c.apcId = rsp.getApcId();
        c.appId = nvl(rsp.getAppId());
        c.channelId = rsp.getChannelId();
        c.packageName = nvl(rsp.getPackageName());
        c.loginAbilityFlag = rsp.getLoginAbilityFlag();
        c.infullAbilityFlag = rsp.getInfullAbilityFlag();
        c.uiLoginTypePriority = rsp.getUiLoginTypePriority();
        c.uiInfullTypePriority = rsp.getUiInfullTypePriority();
        c.uiTypeFold = rsp.getUiTypeFold();
        // A null server list leaves the empty default in place.
        if (rsp.getLoginTypes() != null) c.loginTypes = new ArrayList<>(rsp.getLoginTypes());
        if (rsp.getPayTypes() != null) c.payTypes = new ArrayList<>(rsp.getPayTypes());
        c.bindCpUserFlag = rsp.getBindCpUserFlag();
        c.realAuthGuideFlag = rsp.getRealAuthGuideFlag();
        c.clientUpdateFlag = rsp.getClientUpdateFlag();
        c.pckUrl = nvl(rsp.getPckUrl());
        c.wxAppId = nvl(rsp.getWxAppId());
        c.qqAppId = nvl(rsp.getQqAppId());
        c.aliPayAppId = nvl(rsp.getAliPayAppId());
        c.mobileOneKeyAuthSecret = nvl(rsp.getMobileOneKeyAuthSecret());
        c.sinaAppKey = nvl(rsp.getSinaAppKey());
        c.sinaRedirectUrl = nvl(rsp.getSinaRedirectUrl());
        c.sinaScope = nvl(rsp.getSinaScope());
        c.dyClientKey = nvl(rsp.getDyClientKey());
        c.taptapClientId = nvl(rsp.getTaptapClientId());
        c.taptapClientToken = nvl(rsp.getTaptapClientToken());
        c.taptapServerUrl = nvl(rsp.getTaptapServerUrl());
        c.taptapAppId = nvl(rsp.getTaptapAppId());
        c.accountDeleteUrl = nvl(rsp.getAccountDeleteUrl());
        c.yhxyUrl = nvl(rsp.getUserAgreementUrl());
        c.yszcUrl = nvl(rsp.getPrivacyAgreementUrl());
        c.shareSdkUrl = nvl(rsp.getShareSdkUrl());
        c.childProtectUrl = nvl(rsp.getChildProtectUrl());
        c.personalInfoUrl = nvl(rsp.getPersonalInfoUrl());
        return c;
    }

    /**
     * 本地配置合并到服务端配置之上：只有本地才有的值覆盖，服务端缺少的值由本地补齐
     */
    public void mergeLocalConfig(String json) {
        try {
            // The JSON is parsed before readLocal writes any field, so malformed input leaves the
            // server values untouched.
            readLocal(new JSONObject(json), false);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * With all true every listed field is overwritten. With all false, apcId, appId, channelId,
     * packageName and the six privacy URLs keep their current value unless it is zero or blank.
     * For example, a server apcId of 12 survives a local apcId of 30, while a blank server appId
     * is replaced by the local one.
     */
    private void readLocal(JSONObject json, boolean all) {
        JSONObject app = json.optJSONObject("appConfig");
        JSONObject channel = json.optJSONObject("channel");
        JSONObject sdk = json.optJSONObject("sdkConfig");
        JSONObject privacy = json.optJSONObject("privacy");
        // Absent sections become empty objects, so the opt lookups below fall back to 0 or an
        // empty string instead of throwing.
        if (app == null) app = new JSONObject();
        if (channel == null) channel = new JSONObject();
        if (sdk == null) sdk = new JSONObject();
        if (privacy == null) privacy = new JSONObject();
        if (all || apcId == 0) apcId = app.optInt("apcId");
        if (all || CommonUtil.isBlank(appId)) appId = app.optString("appId");
        if (all || channelId == 0) channelId = channel.optInt("channelId");
        if (all || CommonUtil.isBlank(packageName)) packageName = app.optString("packageName");
        // These six values come only from local JSON, so they are overwritten on every call
        // regardless of all.
        secondaryChannelId = channel.optInt("secondaryChannelId");
        appVersion = app.optString("appVersion");
        reunionSdkVersion = sdk.optString("reunionSdkVersion");
        channelSdkVersion = sdk.optString("channelSdkVersion");
        screenOrientation = app.optInt("screenOrientation", 1);
        hideChangeAccount = app.optInt("hideChangeAccount");
        // The local privacy keys agreement and policy feed the same fields the server fills from
        // its user-agreement and privacy-agreement URLs.
        if (all || CommonUtil.isBlank(yhxyUrl)) yhxyUrl = privacy.optString("agreement");
        if (all || CommonUtil.isBlank(yszcUrl)) yszcUrl = privacy.optString("policy");
        if (all || CommonUtil.isBlank(shareSdkUrl)) shareSdkUrl = privacy.optString("shareSdkUrl");
        if (all || CommonUtil.isBlank(childProtectUrl)) childProtectUrl = privacy.optString("childProtectUrl");
        if (all || CommonUtil.isBlank(personalInfoUrl)) personalInfoUrl = privacy.optString("personalInfoUrl");
        if (all || CommonUtil.isBlank(accountDeleteUrl)) accountDeleteUrl = privacy.optString("accountDeleteUrl");
    }

    /**
     * 支付活动配置(msgType 304 的 data)：operationTip 与按支付方式的活动文案 payActContent{payType: text}
     */
    public void updatePayActConfig(JSONObject data) {
        // A null payload keeps the previous tip and map unchanged.
        if (data == null) return;
        // An absent operationTip resets the tip to an empty string.
        operationTip = data.optString("operationTip");
        // The map is built aside and assigned at the end, so a reader holding the old map never
        // sees a half-filled one.
        Map<Integer, String> map = new HashMap<>();
        JSONObject content = data.optJSONObject("payActContent");
        if (content != null) {
            Iterator<String> keys = content.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Blank texts are skipped, and keys must parse as integers; for
                    // {"1":"a","x":"b","2":""} the map ends up as {1:"a"}, with a warning logged
                    // for x.
                    if (CommonUtil.isNotBlank(content.optString(key))) map.put(Integer.parseInt(key), content.optString(key));
                } catch (NumberFormatException e) {
                    PublishLog.warn("payActContent key is not a pay type : " + key);
                }
            }
        }
        payActContentMap = map;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * 登录方式列表：游戏自定义优先，否则服务端开放的方式(推荐方式在前)
     */
    public List<Integer> getAuthTypeList() {
        // The custom config is looked up on every call, so the result follows whatever it
        // currently holds without rebuilding this object.
        AppPckConfigCustom custom = AppInfoHelper.getCustomConfig();
        if (custom.hasLoginConfig()) return custom.getAuthTypeList();
        List<Integer> list = new ArrayList<>();
        if (loginAbilityFlag != 1) return list;
        // Trace: loginTypes [3,1,3] with priority 1 gives [1,3]; the contains check also drops
        // repeated types.
        if (loginTypes.contains(uiLoginTypePriority)) list.add(uiLoginTypePriority);
        for (Integer type : loginTypes) {
            if (!list.contains(type)) list.add(type);
        }
        return list;
    }

    /**
     * 支付方式列表：下标 0 为推荐支付方式，其后为按顺序展示的支付方式
     */
    public List<Integer> getPayTypelist() {
        AppPckConfigCustom custom = AppInfoHelper.getCustomConfig();
        if (custom.hasPayTypeConfig()) return custom.getPayTypelist();
        List<Integer> list = new ArrayList<>();
        // Empty when payment is switched off or the server sent no pay types, which also makes
        // every pay flag 0.
        if (infullAbilityFlag != 1 || payTypes.isEmpty()) return list;
        // Trace: payTypes [2,1] with priority 1 gives [1,2,1], and with priority 9 it gives
        // [2,2,1], because the full list follows the recommended entry.
        list.add(payTypes.contains(uiInfullTypePriority) ? uiInfullTypePriority : payTypes.get(0));
        list.addAll(payTypes);
        return list;
    }

    public int getUiTypeFold() {
        AppPckConfigCustom custom = AppInfoHelper.getCustomConfig();
        // The fold value comes from the custom config only when that config also supplies pay
        // types, so the list and the fold share one source.
        return custom.hasPayTypeConfig() ? custom.getUiTypeFold() : uiTypeFold;
    }

    /**
     * Index 0 only repeats the recommendation, so the search starts at 1. Server and custom lists
     * both repeat every type after it, so the recommended type still scores 1. With [1,2,1], the
     * flags for 1 and 2 are 1, and for 4 it is 0.
     */
    private int payFlag(int payType) {
        List<Integer> list = getPayTypelist();
        return list.size() > 1 && list.subList(1, list.size()).contains(payType) ? 1 : 0;
    }

    public int getAliPayFlag() { return payFlag(PAY_ALI); }
    public int getWxPayFlag() { return payFlag(PAY_WX); }
    public int getUnifyPayH5WxFlag() { return payFlag(PAY_H5_WX); }
    public int getJdPayFlag() { return payFlag(PAY_JD); }
    public int getUnifyWxPayFlag() { return payFlag(PAY_UNIFY_WX); }
    public int getCloudQuickPayFlag() { return payFlag(PAY_CLOUD_QUICK); }
    public int getDyPayFlag() { return payFlag(PAY_DY); }
    public int getAlipayQrPayFlag() { return payFlag(PAY_ALI_QR); }
    public int getWxQrPayFlag() { return payFlag(PAY_WX_QR); }

    /**
     * 一键登录：配置了密钥即开启
     */
    public int getMobileOneKeyAuthFlag() { return CommonUtil.isBlank(mobileOneKeyAuthSecret) ? 0 : 1; }

    public int getApcId() { return apcId; }
    public String getAppId() { return appId; }
    public int getChannelId() { return channelId; }
    public int getSecondaryChannelId() { return secondaryChannelId; }
    public String getPackageName() { return packageName; }
    public String getAppVersion() { return appVersion; }
    public String getReunionSdkVersion() { return reunionSdkVersion; }
    public String getChannelSdkVersion() { return channelSdkVersion; }
    public int getScreenOrientation() { return screenOrientation; }
    public int getHideChangeAccount() { return hideChangeAccount; }
    public int getBindCpUserFlag() { return bindCpUserFlag; }
    public int getRealAuthGuideFlag() { return realAuthGuideFlag; }
    public int getClientUpdateFlag() { return clientUpdateFlag; }
    public String getPckUrl() { return pckUrl; }
    public String getWxAppId() { return wxAppId; }
    public String getQqAppId() { return qqAppId; }
    public String getAliPayAppId() { return aliPayAppId; }
    public String getMobileOneKeyAuthSecret() { return mobileOneKeyAuthSecret; }
    public String getSinaAppKey() { return sinaAppKey; }
    public String getSinaRedirectUrl() { return sinaRedirectUrl; }
    public String getSinaScope() { return sinaScope; }
    public String getDyClientKey() { return dyClientKey; }
    public String getTaptapClientId() { return taptapClientId; }
    public String getTaptapClientToken() { return taptapClientToken; }
    public String getTaptapServerUrl() { return taptapServerUrl; }
    public String getTaptapAppId() { return taptapAppId; }
    public String getAccountDeleteUrl() { return accountDeleteUrl; }
    public String getYhxyUrl() { return yhxyUrl; }
    public String getYszcUrl() { return yszcUrl; }
    public String getShareSdkUrl() { return shareSdkUrl; }
    public String getChildProtectUrl() { return childProtectUrl; }
    public String getPersonalInfoUrl() { return personalInfoUrl; }
    public String getOperationTip() { return operationTip; }
    public Map<Integer, String> getPayActContentMap() { return payActContentMap; }

    /**
     * Turns a null server string into an empty string, so fields keep their non-null defaults.
     */
    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}

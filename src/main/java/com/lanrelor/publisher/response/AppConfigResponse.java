/*
 * Holds the app configuration returned by the server: app and channel ids, feature switches kept
 * as ints, third-party app ids and keys, agreement and info page URLs, and the allowed login and
 * payment types. jsonToObject fills the fields from the response's data object through opt
 * getters, so absent keys become 0, empty strings or empty lists rather than errors. toJsonObject
 * writes the values back at the top level of the base class output, with some keys renamed and the
 * sina values written twice.
 */
package com.lanrelor.publisher.response;

import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppConfigResponse 配置应答<br/>
 */
public class AppConfigResponse extends IResponse {
    /**
     * Read from data.apcId as an int; 0 when the key is absent.
     */
    private int apcId;
    // 应用唯一标识
    private String appId;
    // 发包渠道（商务）号
    private int channelId;
    // 包名
    private String packageName;
    // 是否开启公众号拉起 1开启
    private int enableOfficialAccount;
    // 是否开启fb公众号拉起 1开启
    private int enableOfficialInfull;
    // 绑定手机号提示 1开启
    private int bindMobileGuideFlag;
    // 实名制引导 1开启
    private int realAuthGuideFlag;
    // 密码引导开关 1开始 0关闭
    private int setPasswordGuideFlag;
    // 登录开关 1开启
    private int loginAbilityFlag;
    // Fb开关 1开启
    private int infullAbilityFlag;
    // 登录UI
    private int uiLoginTypePriority;
    // Fb UI
    private int uiInfullTypePriority;
    // Fb折叠功能
    private int uiTypeFold;
    // 微信id
    private String wxAppId;
    // qqid
    private String qqAppId;
    // 阿里支付id
    private String aliPayAppId;
    // 一键登录密钥
    private String mobileOneKeyAuthSecret;
    // 新一键登录密钥
    private String newMobileOneKeyAuthSecret;
    // 是否客户端更新
    private int clientUpdateFlag;
    // pck下载url
    private String pckUrl;
    // 绑定平台用户id 0未绑定 1已绑定
    private int bindCpUserFlag;
    // 意见反馈开关 1打开 0关闭
    private int feedbackFlag;
    // appKey
    private String sinaAppKey;
    // redirectUrl
    private String sinaRedirectUrl;
    // scope
    private String sinaScope;
    /**
     * Read from the sinaParams object rather than directly from data, so it stays null when
     * sinaParams is missing; toJsonObject writes it at the top level.
     */
    private String dyClientKey;
    // 注销页
    private String accountDeleteUrl;
    // 用户协议
    private String userAgreementUrl;
    // 隐私政策
    private String privacyAgreementUrl;
    // sdk列表
    private String shareSdkUrl;
    // 儿童保护
    private String childProtectUrl;
    // 个人信息列表
    private String personalInfoUrl;

    /**
     * The four taptap values are read as strings from data, empty when absent, and written back
     * under the same names.
     */
    private String taptapClientId;
    private String taptapClientToken;
    private String taptapServerUrl;
    private String taptapAppId;
    // 开放的登录方式、支付方式
    private List<Integer> loginTypes;
    /**
     * Both lists come from toIntList, so once a data object has been read they are empty rather
     * than null when the server sends nothing.
     */
    private List<Integer> payTypes;

    /**
     * Returns the stored list itself, so a caller that changes it changes this response too.
     */
    public List<Integer> getLoginTypes() {
        return loginTypes;
    }

    public List<Integer> getPayTypes() {
        return payTypes;
    }

    public String getSinaAppKey() {
        return sinaAppKey;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public String getSinaScope() {
        return sinaScope;
    }

    public String getTaptapAppId() {
        return taptapAppId;
    }

    public String getTaptapClientId() {
        return taptapClientId;
    }

    public String getTaptapClientToken() {
        return taptapClientToken;
    }

    public String getTaptapServerUrl() {
        return taptapServerUrl;
    }

    public int getUiInfullTypePriority() {
        return uiInfullTypePriority;
    }

    public int getUiLoginTypePriority() {
        return uiLoginTypePriority;
    }

    public int getUiTypeFold() {
        return uiTypeFold;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getAccountDeleteUrl() {
        return accountDeleteUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getAliPayAppId() {
        return aliPayAppId;
    }

    public int getApcId() {
        return apcId;
    }

    public String getAppId() {
        return appId;
    }

    public int getBindCpUserFlag() {
        return bindCpUserFlag;
    }

    public int getBindMobileGuideFlag() {
        return bindMobileGuideFlag;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChildProtectUrl() {
        return childProtectUrl;
    }

    public int getClientUpdateFlag() {
        return clientUpdateFlag;
    }

    public String getDyClientKey() {
        return dyClientKey;
    }

    public int getEnableOfficialAccount() {
        return enableOfficialAccount;
    }

    public int getEnableOfficialInfull() {
        return enableOfficialInfull;
    }

    public int getFeedbackFlag() {
        return feedbackFlag;
    }

    public int getInfullAbilityFlag() {
        return infullAbilityFlag;
    }

    public int getLoginAbilityFlag() {
        return loginAbilityFlag;
    }

    public String getMobileOneKeyAuthSecret() {
        return mobileOneKeyAuthSecret;
    }

    public String getNewMobileOneKeyAuthSecret() {
        return newMobileOneKeyAuthSecret;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPckUrl() {
        return pckUrl;
    }

    public String getPersonalInfoUrl() {
        return personalInfoUrl;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public int getRealAuthGuideFlag() {
        return realAuthGuideFlag;
    }

    public int getSetPasswordGuideFlag() {
        return setPasswordGuideFlag;
    }

    public String getShareSdkUrl() {
        return shareSdkUrl;
    }

    @Override
    public void jsonToObject(JSONObject jsonObject) {
        // A null argument returns before the base class sees it, leaving every field as it was.
        if (jsonObject == null) {
            return;
        }
        super.jsonToObject(jsonObject);
        try {
            // getJSONObject throws when data is missing or not an object; the catch then skips
            // every assignment below, so all fields keep their earlier or default values.
            JSONObject dataJsonObj = jsonObject.getJSONObject("data");
            // Integer fields use optInt, so a missing or non-numeric value gives 0, which for the
            // flags where 1 means on reads as off; a numeric string such as "1" still becomes 1.
            apcId = dataJsonObj.optInt("apcId");
            // String fields use optString, so a missing key gives an empty string, not null.
            appId = dataJsonObj.optString("appId");
            channelId = dataJsonObj.optInt("channelId");
            packageName = dataJsonObj.optString("packageName");
            enableOfficialAccount = dataJsonObj.optInt("enableOfficialAccount");
            enableOfficialInfull = dataJsonObj.optInt("enableOfficialInfull");
            bindMobileGuideFlag = dataJsonObj.optInt("bindMobileGuideFlag");
            realAuthGuideFlag = dataJsonObj.optInt("realAuthGuideFlag");
            setPasswordGuideFlag = dataJsonObj.optInt("setPasswordGuideFlag");
            loginAbilityFlag = dataJsonObj.optInt("loginAbilityFlag");
            infullAbilityFlag = dataJsonObj.optInt("infullAbilityFlag");
            uiLoginTypePriority = dataJsonObj.optInt("uiLoginTypePriority");
            uiInfullTypePriority = dataJsonObj.optInt("uiInfullTypePriority");
            uiTypeFold = dataJsonObj.optInt("uiTypeFold");
            wxAppId = dataJsonObj.optString("wxAppId");
            qqAppId = dataJsonObj.optString("qqAppId");
            aliPayAppId = dataJsonObj.optString("aliPayAppId");
            mobileOneKeyAuthSecret = dataJsonObj.optString("mobileOneKeyAuthSecret");
            newMobileOneKeyAuthSecret = dataJsonObj.optString("newMobileOneKeyAuthSecret");
            clientUpdateFlag = dataJsonObj.optInt("clientUpdateFlag");
            pckUrl = dataJsonObj.optString("pckUrl");
            bindCpUserFlag = dataJsonObj.optInt("bindCpUserFlag");
            feedbackFlag = dataJsonObj.optInt("feedbackFlag");

            // sinaParams is optional: when it is absent, all four fields read from it keep their
            // previous values (null on a new object); when it is present, a missing redirectUrl or
            // scope falls back to the fixed default given below.
            JSONObject sinaJsonObj = dataJsonObj.optJSONObject("sinaParams");
            if (sinaJsonObj != null) {
                sinaAppKey = sinaJsonObj.optString("appKey");
                sinaRedirectUrl = sinaJsonObj.optString("redirectUrl", "http://www.sina.com");
                sinaScope = sinaJsonObj.optString("scope", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                dyClientKey = sinaJsonObj.optString("dyClientKey");
            }

            accountDeleteUrl = dataJsonObj.optString("accountDeleteUrl");
            userAgreementUrl = dataJsonObj.optString("userAgreementUrl");
            privacyAgreementUrl = dataJsonObj.optString("privacyAgreementUrl");
            shareSdkUrl = dataJsonObj.optString("shareSdkUrl");
            childProtectUrl = dataJsonObj.optString("childProtectUrl");
            personalInfoUrl = dataJsonObj.optString("personalInfoUrl");

            taptapClientId = dataJsonObj.optString("taptapClientId");
            taptapClientToken = dataJsonObj.optString("taptapClientToken");
            taptapServerUrl = dataJsonObj.optString("taptapServerUrl");
            taptapAppId = dataJsonObj.optString("taptapAppId");
            // Example: loginTypes [1, 3] becomes a list holding 1 and 3, and a missing loginTypes
            // array becomes an empty list.
            loginTypes = toIntList(dataJsonObj.optJSONArray("loginTypes"));
            payTypes = toIntList(dataJsonObj.optJSONArray("payTypes"));

        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * The array != null test in the loop condition turns a null array into an empty list, and
     * optInt turns non-numeric elements into 0, so ["a", 2] gives [0, 2].
     */
    private static List<Integer> toIntList(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    @Override
    public JSONObject toJsonObject() {
        // Adds this class's fields at the top level of the base class object, not under a data key
        // as jsonToObject reads them.
        JSONObject jsonObject = super.toJsonObject();
        try {
            jsonObject.put("apcId", apcId);
            jsonObject.put("appId", appId);
            jsonObject.put("channelId", channelId);
            jsonObject.put("packageName", packageName);
            jsonObject.put("enableOfficialAccount", enableOfficialAccount);
            jsonObject.put("enableOfficialInfull", enableOfficialInfull);
            jsonObject.put("bindMobileGuideFlag", bindMobileGuideFlag);
            jsonObject.put("realAuthGuideFlag", realAuthGuideFlag);
            jsonObject.put("setPasswordGuideFlag", setPasswordGuideFlag);
            jsonObject.put("loginAbilityFlag", loginAbilityFlag);
            jsonObject.put("infullAbilityFlag", infullAbilityFlag);
            jsonObject.put("uiLoginTypePriority", uiLoginTypePriority);
            jsonObject.put("uiInfullTypePriority", uiInfullTypePriority);
            jsonObject.put("uiTypeFold", uiTypeFold);
            jsonObject.put("wxAppId", wxAppId);
            jsonObject.put("qqAppId", qqAppId);
            jsonObject.put("aliPayAppId", aliPayAppId);
            jsonObject.put("mobileOneKeyAuthSecret", mobileOneKeyAuthSecret);
            jsonObject.put("newMobileOneKeyAuthSecret", newMobileOneKeyAuthSecret);
            jsonObject.put("clientUpdateFlag", clientUpdateFlag);
            jsonObject.put("pckUrl", pckUrl);
            jsonObject.put("bindCpUserFlag", bindCpUserFlag);
            jsonObject.put("feedbackFlag", feedbackFlag);

            // These three are null when sinaParams was absent on input, and org.json's put with a
            // null value leaves the key out.
            jsonObject.put("sinaAppKey", sinaAppKey);
            jsonObject.put("sinaRedirectUrl", sinaRedirectUrl);
            jsonObject.put("sinaScope", sinaScope);

            // The same three sina values also go out nested in a sinaParams object with the key
            // names jsonToObject reads.
            JSONObject sinaJo = new JSONObject();
            sinaJo.put("appKey", sinaAppKey);
            sinaJo.put("redirectUrl", sinaRedirectUrl);
            sinaJo.put("scope", sinaScope);
            jsonObject.put("sinaParams", sinaJo);

            jsonObject.put("dyClientKey", dyClientKey);
            jsonObject.put("accountDeleteUrl", accountDeleteUrl);
            // The user agreement and privacy URLs are written under the keys agreement and policy,
            // not the userAgreementUrl and privacyAgreementUrl keys that jsonToObject reads.
            jsonObject.put("agreement", userAgreementUrl);
            jsonObject.put("policy", privacyAgreementUrl);
            jsonObject.put("shareSdkUrl", shareSdkUrl);
            jsonObject.put("childProtectUrl", childProtectUrl);
            jsonObject.put("personalInfoUrl", personalInfoUrl);

            jsonObject.put("taptapClientId", taptapClientId);
            jsonObject.put("taptapClientToken", taptapClientToken);
            jsonObject.put("taptapServerUrl", taptapServerUrl);
            jsonObject.put("taptapAppId", taptapAppId);

        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return jsonObject;
    }

}

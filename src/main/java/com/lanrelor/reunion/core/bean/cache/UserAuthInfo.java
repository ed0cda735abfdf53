/*
 * Holds the logged-in user's authorization data and converts it to and from JSON for local
 * caching. toJson writes every field, fromJson reads that shape back, and toString returns the
 * toJson text. There are no setters, so changing a value means building a new instance.
 */
package com.lanrelor.reunion.core.bean.cache;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 当前登录用户的授权信息，可转成 JSON 缓存在本地
 */
public class UserAuthInfo {
    private int userId;
    private String openId;
    private String openToken;
    private String userName;
    private String nickName;
    private String mobile;
    private int identityFlag;
    private int adultFlag;
    private int age;
    private int pwdFlag;
    private int regType;
    private int loginType;
    /**
     * Both the constructor and getLastAuthDate use the same mutable Date, so a caller who changes
     * it changes this object.
     */
    private Date lastAuthDate;
    private int authType;
    private JSONObject channelUserInfo;
    private int cpUserId;
    private int realNameType;

    public UserAuthInfo(int userId, String openId, String openToken, String userName, String nickName, String mobile,
                        int identityFlag, int adultFlag, int age, int pwdFlag, int regType, int loginType,
                        Date lastAuthDate, int authType, JSONObject channelUserInfo, int cpUserId, int realNameType) {
        this.userId = userId;
        this.openId = openId;
        this.openToken = openToken;
        this.userName = userName;
        this.nickName = nickName;
        this.mobile = mobile;
        this.identityFlag = identityFlag;
        this.adultFlag = adultFlag;
        this.age = age;
        this.pwdFlag = pwdFlag;
        this.regType = regType;
        this.loginType = loginType;
        this.lastAuthDate = lastAuthDate;
        this.authType = authType;
        this.channelUserInfo = channelUserInfo;
        this.cpUserId = cpUserId;
        this.realNameType = realNameType;
    }

    public int getUserId() { return userId; }
    public String getOpenId() { return openId; }
    public String getOpenToken() { return openToken; }
    public String getUserName() { return userName; }
    public String getNickName() { return nickName; }
    public String getMobile() { return mobile; }
    public int getIdentityFlag() { return identityFlag; }
    public int getAdultFlag() { return adultFlag; }
    public int getAge() { return age; }
    public int getPwdFlag() { return pwdFlag; }
    public int getRegType() { return regType; }
    public int getLoginType() { return loginType; }
    public Date getLastAuthDate() { return lastAuthDate; }
    public int getAuthType() { return authType; }
    public JSONObject getChannelUserInfo() { return channelUserInfo; }
    public int getCpUserId() { return cpUserId; }
    public int getRealNameType() { return realNameType; }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put leaves out a key whose value is null. fromJson then reads that
            // missing key back as null, so null strings and a null channelUserInfo survive the
            // round trip.
            json.put("userId", userId).put("openId", openId).put("openToken", openToken).put("userName", userName)
                    .put("nickName", nickName).put("mobile", mobile).put("identityFlag", identityFlag)
                    .put("adultFlag", adultFlag).put("age", age).put("pwdFlag", pwdFlag).put("regType", regType)
                    .put("loginType", loginType).put("authType", authType).put("channelUserInfo", channelUserInfo)
                    .put("cpUserId", cpUserId).put("realNameType", realNameType);
            // Written as epoch milliseconds and only when set, so fromJson can tell a missing date
            // from a stored one.
            if (lastAuthDate != null) json.put("lastAuthDate", lastAuthDate.getTime());
        } catch (JSONException e) {
            // The keys are fixed and no double values are written, so put is not expected to
            // throw. Any JSONException is rethrown unchecked, so toJson and toString declare no
            // checked exception.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * 从 {@link #toJson()} 的结果还原；内容为空或不是合法 JSON 时返回 null
     */
    public static UserAuthInfo fromJson(String jsonStr) {
        if (CommonUtil.isBlank(jsonStr)) return null;
        try {
            JSONObject j = new JSONObject(jsonStr);
            // For example, {"userId":7} gives userId 7, null strings, 0 for the other ints, a null
            // date and a null channelUserInfo.
            return new UserAuthInfo(j.optInt("userId"), opt(j, "openId"), opt(j, "openToken"), opt(j, "userName"),
                    opt(j, "nickName"), opt(j, "mobile"), j.optInt("identityFlag"), j.optInt("adultFlag"),
                    j.optInt("age"), j.optInt("pwdFlag"), j.optInt("regType"), j.optInt("loginType"),
                    j.has("lastAuthDate") ? new Date(j.getLong("lastAuthDate")) : null, j.optInt("authType"),
                    j.optJSONObject("channelUserInfo"), j.optInt("cpUserId"), j.optInt("realNameType"));
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * isNull is true for a missing key and for an explicit JSON null. Either gives null, where
     * optString alone would return a non-null string.
     */
    private static String opt(JSONObject j, String key) {
        return j.isNull(key) ? null : j.optString(key);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}

/*
 * Holds the logged-in user's identity, tokens, real-name and age flags and login details, and
 * round-trips through JSON with toJson and fromJson for local caching. The constructor takes the
 * core fields, while userName, nickName, randomPwd and regDate are set afterwards through setters,
 * and fromJson restores them the same way. Dates travel as epoch milliseconds and are written only
 * when non-null. getShowName derives a display name from the three name sources.
 */
package com.lanrelor.publisher.core.bean;

import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 发行平台登录用户信息，可转成 JSON 缓存在本地
 * regType：1 手机号，2 账号，3 微信，4 QQ，6 游客(随机账号)，8 TapTap，11 抖音
 */
public class UserAuthInfo {
    private String openId;
    /**
     * Exposed as getOpenToken and setOpenToken, but stored in JSON under the accessToken key.
     */
    private String accessToken;
    private String unionId;
    private String retoken;
    private int userId;
    private String mobile;
    private int identityFlag;
    private int adultFlag;
    private int age;
    private int cpUserId;
    private int loginType;
    private int authType;
    private Date lastLoginDate;
    private int pwdFlag;
    private int regType;
    private int lastIdentityFlag;
    private String userName;
    private String nickName;
    private String randomPwd;
    private Date regDate;

    /**
     * Takes the sixteen core fields; userName, nickName, randomPwd and regDate start null and must
     * be set afterwards.
     */
    public UserAuthInfo(String openId, String accessToken, String unionId, String retoken, int userId, String mobile,
                        int identityFlag, int adultFlag, int age, int cpUserId, int loginType, int authType,
                        Date lastLoginDate, int pwdFlag, int regType, int lastIdentityFlag) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.retoken = retoken;
        this.userId = userId;
        this.mobile = mobile;
        this.identityFlag = identityFlag;
        this.adultFlag = adultFlag;
        this.age = age;
        this.cpUserId = cpUserId;
        this.loginType = loginType;
        this.authType = authType;
        this.lastLoginDate = lastLoginDate;
        this.pwdFlag = pwdFlag;
        this.regType = regType;
        this.lastIdentityFlag = lastIdentityFlag;
    }

    public String getOpenId() { return openId; }
    public String getOpenToken() { return accessToken; }
    public void setOpenToken(String accessToken) { this.accessToken = accessToken; }
    public String getUnionId() { return unionId; }
    public String getRetoken() { return retoken; }
    public void setRetoken(String retoken) { this.retoken = retoken; }
    public int getUserId() { return userId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public int getIdentityFlag() { return identityFlag; }
    public void setIdentityFlag(int identityFlag) { this.identityFlag = identityFlag; }
    public int getAdultFlag() { return adultFlag; }
    public void setAdultFlag(int adultFlag) { this.adultFlag = adultFlag; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getCpUserId() { return cpUserId; }
    public void setCpUserId(int cpUserId) { this.cpUserId = cpUserId; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    public int getAuthType() { return authType; }
    public Date getLastLoginDate() { return lastLoginDate; }
    public void setLastLoginDate(Date lastLoginDate) { this.lastLoginDate = lastLoginDate; }
    public int getPwdFlag() { return pwdFlag; }
    public void setPwdFlag(int pwdFlag) { this.pwdFlag = pwdFlag; }
    public int getRegType() { return regType; }
    public int getLastIdentityFlag() { return lastIdentityFlag; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getRandomPwd() { return randomPwd; }
    public void setRandomPwd(String randomPwd) { this.randomPwd = randomPwd; }
    public Date getRegDate() { return regDate; }
    public void setRegDate(Date regDate) { this.regDate = regDate; }

    /**
     * 展示名：账号名优先，其次昵称，再次打码的手机号
     */
    public String getShowName() {
        if (CommonUtil.isNotBlank(userName)) return userName;
        if (CommonUtil.isNotBlank(nickName)) return nickName;
        // Masks everything but the first three and last four characters, so 13812345678 becomes
        // 138****5678; the length check keeps both substrings in range.
        if (CommonUtil.isNotBlank(mobile) && mobile.length() >= 7) {
            return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        }
        // Reached with a blank mobile or one shorter than seven characters, which is returned
        // unmasked and may be null.
        return mobile;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops keys whose value is null, so null strings are absent from the result,
            // and fromJson reads them back as null.
            json.put("openId", openId).put("accessToken", accessToken).put("unionId", unionId)
                    .put("retoken", retoken).put("userId", userId).put("mobile", mobile)
                    .put("identityFlag", identityFlag).put("adultFlag", adultFlag).put("age", age)
                    .put("cpUserId", cpUserId).put("loginType", loginType).put("authType", authType)
                    .put("pwdFlag", pwdFlag).put("regType", regType).put("lastIdentityFlag", lastIdentityFlag)
                    .put("userName", userName).put("nickName", nickName).put("randomPwd", randomPwd);
            // Dates are stored as epoch milliseconds, and only when they are set.
            if (lastLoginDate != null) json.put("lastLoginDate", lastLoginDate.getTime());
            if (regDate != null) json.put("regDate", regDate.getTime());
        } catch (JSONException e) {
            // Turned into an unchecked exception, so toJson declares no checked one.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * 从 {@link #toJson()} 的结果还原；内容不是合法 JSON 时返回 null
     */
    public static UserAuthInfo fromJson(String jsonStr) {
        // Blank input returns null without logging, unlike the parse failure below.
        if (CommonUtil.isBlank(jsonStr)) return null;
        try {
            JSONObject j = new JSONObject(jsonStr);
            // Absent int keys fall back to 0; a date key holding a non-number makes getLong throw,
            // and then the whole restore returns null.
            UserAuthInfo info = new UserAuthInfo(opt(j, "openId"), opt(j, "accessToken"), opt(j, "unionId"),
                    opt(j, "retoken"), j.optInt("userId"), opt(j, "mobile"), j.optInt("identityFlag"),
                    j.optInt("adultFlag"), j.optInt("age"), j.optInt("cpUserId"), j.optInt("loginType"),
                    j.optInt("authType"), j.has("lastLoginDate") ? new Date(j.getLong("lastLoginDate")) : null,
                    j.optInt("pwdFlag"), j.optInt("regType"), j.optInt("lastIdentityFlag"));
            // These four fields are outside the constructor and are restored separately, matching
            // how toJson writes them.
            info.userName = opt(j, "userName");
            info.nickName = opt(j, "nickName");
            info.randomPwd = opt(j, "randomPwd");
            if (j.has("regDate")) info.regDate = new Date(j.getLong("regDate"));
            return info;
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
            return null;
        }
    }

    private static String opt(JSONObject j, String key) {
        // isNull is true both for a missing key and for JSON null, so either one gives null rather
        // than an empty string.
        return j.isNull(key) ? null : j.optString(key);
    }

    @Override
    public String toString() {
        // The string holds every serialised field, the tokens and randomPwd included.
        return toJson().toString();
    }
}

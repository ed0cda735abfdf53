/*
 * Immutable snapshot of one TDS user, created from the user's JSON by generateInstance, that can
 * produce per-platform auth data through generateAuthData. All fields are final and set only in
 * the constructor, and authData keeps the nested JSON object as received.
 */
package com.lanrelor.publisher.core.bean;

import com.lanrelor.publisher.core.constant.taptap.TdsAuthType;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TDS(LeanCloud) 用户信息
 */
public class TDSUser {
    private final String uuid;
    private final String username;
    private final String mobile;
    private final String email;
    private final String sessionToken;
    private final boolean mobileVerified;
    private final boolean authenticated;
    private final boolean anonymous;
    private final String objectId;
    private final String createdAt;
    private final String updatedAt;
    private final JSONObject authData;

    public TDSUser(String uuid, String username, String mobile, String email, String sessionToken,
                   boolean mobileVerified, boolean authenticated, boolean anonymous,
                   String objectId, String createdAt, String updatedAt, JSONObject authData) {
        this.uuid = uuid;
        this.username = username;
        this.mobile = mobile;
        this.email = email;
        this.sessionToken = sessionToken;
        this.mobileVerified = mobileVerified;
        this.authenticated = authenticated;
        this.anonymous = anonymous;
        this.objectId = objectId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.authData = authData;
    }

    /**
     * 由 TDS 用户的 JSON 信息生成；json 为 null 时返回 null
     */
    public static TDSUser generateInstance(JSONObject json) {
        if (json == null) return null;
        // Absent string keys become null here rather than empty strings, and absent booleans
        // become false.
        String objectId = json.optString("objectId", null);
        // uuid falls back to objectId when the JSON has no uuid key.
        return new TDSUser(json.optString("uuid", objectId), json.optString("username", null),
                json.optString("mobilePhoneNumber", null), json.optString("email", null),
                json.optString("sessionToken", null), json.optBoolean("mobilePhoneVerified"),
                json.optBoolean("authenticated"), json.optBoolean("anonymous"), objectId,
                json.optString("createdAt", null), json.optString("updatedAt", null), json.optJSONObject("authData"));
    }

    /**
     * 生成该用户在指定平台的授权数据 {userId, openid}：已关联该平台时沿用其 userId，openid 取用户 uuid
     */
    public JSONObject generateAuthData(TdsAuthType authType) {
        JSONObject data = new JSONObject();
        // A missing authData and a platform without an entry both lead to a userId of 0.
        JSONObject linked = authData == null ? null : authData.optJSONObject(authType.getAuthName());
        try {
            data.put("userId", linked == null ? 0 : linked.optInt("userId"));
            // If uuid is null, org.json's put removes the key, so the result then holds only
            // userId.
            data.put("openid", uuid);
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return data;
    }

    public String getUuid() { return uuid; }
    public String getUsername() { return username; }
    public String getMobile() { return mobile; }
    public String getEmail() { return email; }
    public String getSessionToken() { return sessionToken; }
    public boolean isMobileVerified() { return mobileVerified; }
    public boolean isAuthenticated() { return authenticated; }
    public boolean isAnonymous() { return anonymous; }
    public String getObjectId() { return objectId; }
    public JSONObject getAuthData() { return authData; }
}

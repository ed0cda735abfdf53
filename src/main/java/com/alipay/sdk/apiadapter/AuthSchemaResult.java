/*
 * Copies an authorization result Bundle into string fields and classifies it as an AliAuthStatus.
 * Fields are set only in the constructor. A null Bundle leaves all of them null, so
 * checkAuthStatus falls through to its auth-code test. The checks run in order, so an authStatus
 * of USER_BACK or USER_CANCEL wins even when an auth_code is present.
 */
package com.alipay.sdk.apiadapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrelor.publisher.utils.CommonUtil;

import java.util.Objects;

/**
 * <pre>
 * AuthSchemaResult
 * <p/>
 * 功能： 授权返回参数
 * </pre>
 */
public class AuthSchemaResult {

    private String appId;

    private String authCode;

    private String resultCode;

    private String scope;

    private String state;

    private String authStatus;

    private static final String USER_BACK = "USER_BACK";

    private static final String USER_CANCEL = "USER_CANCEL";

    /**
     * Non-string Bundle values are turned into text with toString, e.g. an Integer 200 under
     * result_code becomes "200".
     */
    public AuthSchemaResult(Bundle authResult) {
        if (authResult == null) {
            return;
        }
        // Objects.toString keeps a missing key as a null reference, not the text "null".
        this.appId = Objects.toString(authResult.get("app_id"), null);
        this.resultCode = Objects.toString(authResult.get("result_code"), null);
        this.scope = Objects.toString(authResult.get("scope"), null);
        this.state = Objects.toString(authResult.get("state"), null);
        this.authCode = Objects.toString(authResult.get("auth_code"), null);
        // This key is read as authStatus, not in the snake_case form used for the other keys.
        this.authStatus = Objects.toString(authResult.get("authStatus"), null);
    }

    public AliAuthStatus checkAuthStatus() {
        // Matching is exact and case-sensitive, so "user_back" would not match.
        if (TextUtils.equals(USER_BACK, authStatus)) {
            return AliAuthStatus.USER_BACK;
        }

        if (TextUtils.equals(USER_CANCEL, authStatus)) {
            return AliAuthStatus.USER_CANCEL;
        }

        // An absent auth_code stays null in the constructor, so it fails this check.
        return CommonUtil.isNotBlank(authCode) ? AliAuthStatus.SUCCESS : AliAuthStatus.AUTH_CODE_NONE;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getScope() {
        return this.scope;
    }

    public String getState() {
        return this.state;
    }

    /**
     * Null fields print as the text null, and authCode is included in full. The separators after
     * state and authCode have no trailing space, e.g. state={s};authCode={c};authStatus={x}.
     */
    @Override
    public String toString() {
        StringBuilder authResultStr = new StringBuilder();
        authResultStr.append("appId={");
        authResultStr.append(appId);
        authResultStr.append("}; ");
        authResultStr.append("resultCode={");
        authResultStr.append(resultCode);
        authResultStr.append("}; ");
        authResultStr.append("scope={");
        authResultStr.append(scope);
        authResultStr.append("}; ");
        authResultStr.append("state={");
        authResultStr.append(state);
        authResultStr.append("};");
        authResultStr.append("authCode={");
        authResultStr.append(authCode);
        authResultStr.append("};");
        authResultStr.append("authStatus={");
        authResultStr.append(authStatus);
        authResultStr.append("}");
        return authResultStr.toString();
    }
}

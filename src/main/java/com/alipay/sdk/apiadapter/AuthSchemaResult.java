package com.alipay.sdk.apiadapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrelor.publisher.utils.CommonUtil;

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
     * A null bundle leaves every field null, so checkAuthStatus returns AUTH_CODE_NONE.
     */
    public AuthSchemaResult(Bundle authResult) {
        if (authResult == null) {
            return;
        }
        // String.valueOf turns a missing key into the text "null", not a null reference.
        this.appId = String.valueOf(authResult.get("app_id"));
        this.resultCode = String.valueOf(authResult.get("result_code"));
        this.scope = String.valueOf(authResult.get("scope"));
        this.state = String.valueOf(authResult.get("state"));
        this.authCode = String.valueOf(authResult.get("auth_code"));
        // The key is camel-case "authStatus", unlike the snake-case keys above.
        this.authStatus = String.valueOf(authResult.get("authStatus"));
    }

    /**
     * Back and cancel are checked before the auth code, so they win even when a code is present.
     */
    public AliAuthStatus checkAuthStatus() {
        if (TextUtils.equals(USER_BACK, authStatus)) {
            return AliAuthStatus.USER_BACK;
        }

        if (TextUtils.equals(USER_CANCEL, authStatus)) {
            return AliAuthStatus.USER_CANCEL;
        }

        // An absent auth_code becomes "null" in the constructor, which passes this check unless
        // isNotBlank rejects that text.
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

    @Override
    public String toString() {
        // Includes authCode, so the output carries the raw code.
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

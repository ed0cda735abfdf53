/*
 * Handles Alipay account authorization and payment. openAliAuthScheme checks the package config
 * for an Alipay app id, then builds an OAuth URL and a return scheme from the caller's package
 * name and passes both to the Alipay SDK objects along with a callback. The callback turns the
 * SDK's result status and bundle into either onSuccess with the auth code or onFail with a cancel
 * flag and a reason. Config problems are reported through the same listener right away. doAliPay
 * hands the whole payment to AliPayHelper.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.apiadapter.AliAuthStatus;
import com.alipay.sdk.apiadapter.AliPayHelper;
import com.alipay.sdk.apiadapter.AuthSchemaResult;
import com.alipay.sdk.apiadapter.loading.b;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayAuthListener;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AliPayAdapter implements IAliPayAdapter {

    @Override
    public void openAliAuthScheme(final Activity activity, final PublishAliPayAuthListener listener) {
        String failReason;
        if (AppInfoHelper.getAppPckConfig() == null) {
            failReason = "appPckConfig is null";
            PublishLog.error("[AliPayAdapter->openAliAuthScheme fail, appPckConfig is null]");
        } else {
            String aliPayAppId = AppInfoHelper.getAppPckConfig().getAliPayAppId();
            // A blank app id is treated the same as a missing one, so no authorization is
            // attempted without it.
            if (!CommonUtil.isBlank(aliPayAppId)) {
                HashMap<String, String> params = new HashMap<>();
                // Only the URL is placed in params; the map is later used both as an argument and,
                // through its toString, inside mLoadingInfo.
                params.put("url", String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", aliPayAppId));
                // The return scheme uses the calling app's package name, so it differs for each
                // host app.
                String gotoAppScheme = String.format("login://%s/loginActivity?query=aliAuth", activity.getPackageName());
                // The callback holds only a weak reference, so a pending authorization does not
                // keep the activity alive; if the activity has been collected, the result becomes
                // a failure.
                final WeakReference<Activity> activityRef = new WeakReference<>(activity);
                b loadingHelper = new b(activity);
                b.a authType = b.a.AccountAuth;
                b.b_2 loadingHelperCallback = new b.b_2() {

                    @Override
                    public void a(int resultStatus, String memo, Bundle bundle) {
                        String failReason = "";
                        boolean flag = true;
                        boolean cancelFlag = false;
                        Activity activity = activityRef.get();
                        if (activity == null) {
                            failReason = "request fail, onResult's ref(activity) is null!";
                            flag = false;
                        } else if (resultStatus != 9000) {
                            failReason = "request fail, resultStatus not equals 9000!";
                            flag = false;
                        } else if (bundle == null) {
                            failReason = "request fail, bundle is null!";
                            flag = false;
                        }
                        // The result object is built even after a failed check, but it is only
                        // read when flag is still true.
                        AuthSchemaResult authSchemaResult = new AuthSchemaResult(bundle);
                        if (flag) {
                            AliAuthStatus authStatus = authSchemaResult.checkAuthStatus();
                            // Back and cancel set cancelFlag so the listener can tell a user
                            // choice apart from an error; a missing auth code fails with
                            // cancelFlag false. Any other status counts as success.
                            if (AliAuthStatus.USER_BACK == authStatus) {
                                failReason = "auth fail, user back!";
                                flag = false;
                                cancelFlag = true;
                            } else if (AliAuthStatus.USER_CANCEL == authStatus) {
                                failReason = "auth fail, user cancel!";
                                flag = false;
                                cancelFlag = true;
                            } else if (AliAuthStatus.AUTH_CODE_NONE == authStatus) {
                                failReason = "auth fail, authCode is null!";
                                flag = false;
                            }
                        }

                        if (flag) {
                            listener.onSuccess(authSchemaResult.getAuthCode());
                        } else {
                            PublishLog.error(String.format("alipay identity fail, failReason : %s", failReason));
                            listener.onFail(cancelFlag, failReason);
                        }
                    }
                };
                final com.alipay.sdk.apiadapter.f0.a mLoadingInfo = new com.alipay.sdk.apiadapter.f0.a(loadingHelper.b_4, String.valueOf(params), "oa-" + authType);
                boolean authFlag;
                // The callback is assigned before the request starts, so it is in place whenever a
                // result comes back.
                loadingHelper.c_3 = loadingHelperCallback;
                authFlag = loadingHelper.a(mLoadingInfo, gotoAppScheme, authType, params, true);

                // The follow-up call is made only when the request start reported true.
                if (authFlag) {
                    com.alipay.sdk.apiadapter.q.a.b(loadingHelper.b_4, mLoadingInfo, "", mLoadingInfo.d);
                }
                // Returning here means the success path reports only through the callback and
                // never reaches the onFail below.
                return;
            } else {
                failReason = "appPckConfig.aliPayAppId is null";
                PublishLog.error("[AliPayAdapter->openAliAuthScheme fail, appPckConfig.aliPayAppId is null]");
            }
        }

        // Reached only for config failures, which are never reported as a user cancellation.
        listener.onFail(false, failReason);
    }

    @Override
    public void doAliPay(Activity activity, OrderInfo orderInfo, PublishAliPayPayListener listener) {
        new AliPayHelper(activity, orderInfo, listener).doPay();
    }
}

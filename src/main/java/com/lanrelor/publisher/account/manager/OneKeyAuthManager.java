/*
 * Wraps PhoneNumberAuthHelper for one-key phone login: checking whether the device environment
 * allows it, and pre-warming the authorization page. Both entry points first require
 * isOneKeyLoginSupported. They then reinitialize the shared helper with the package config's
 * secret and a token listener that forwards results to handleResult. checkEnvAvailable stores a
 * one-shot ConfirmCallback that handleResult invokes once and then clears, so each check reports
 * to at most one callback. Results with no callback waiting are only logged.
 */
package com.lanrelor.publisher.account.manager;

import android.app.Activity;

import com.lanrelor.publisher.account.callback.ConfirmCallback;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.utils.PublishLog;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

/*
 * 一键登录流程管理：环境检测与授权页加速
 */
public class OneKeyAuthManager {

    private static PhoneNumberAuthHelper authHelper;
    private static ConfirmCallback flagListener;

    private static TokenResultListener createTokenListener() {

        TokenResultListener token = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {

                PublishLog.debug("oneKeyAuth onTokenSuccess, ret : " + ret);
                // Token success and failure both go through handleResult, so the callback sees
                // only true or false, while the raw result string is only logged.
                handleResult(true);
            }

            @Override
            public void onTokenFailed(String ret) {

                PublishLog.error("oneKeyAuth onTokenFailed, ret : " + ret);
                handleResult(false);
            }
        };

        return token;
    }

    /**
     * 加速授权页弹起
     */
    public static void accelerateLoginPage(final Activity activity) {

        if (!LoginRequests.isOneKeyLoginSupported()) {
            PublishLog.warn("accelerateLoginPage fail, not support MobileOneKeyLogin !");
            return;
        }

        // getAppPckConfig is non-null here because isOneKeyLoginSupported returns false when the
        // config is missing.
        initAuthHelper(activity, AppInfoHelper.getAppPckConfig().getMobileOneKeyAuthSecret());

        // The start time is captured so that both outcomes log how long pre-warming took.
        final long startTime = System.currentTimeMillis();
        authHelper.accelerateLoginPage(4000, new PreLoginResultListener() {

            @Override
            public void onTokenSuccess(String ret) {

                String success = String.format("OneKeyAuthHelper accelerateLoginPage onTokenSuccess cost time(ms) : %d, ret : %s",
                        System.currentTimeMillis() - startTime, ret);
                PublishLog.debug(success);
            }

            @Override
            public void onTokenFailed(String ret, String msg) {

                String failure = String.format("OneKeyAuthHelper accelerateLoginPage onTokenFailed cost time(ms) : %d, ret : %s, msg : %s",
                        System.currentTimeMillis() - startTime, ret, msg);
                PublishLog.warn(failure);
            }
        });
    }

    /**
     * 检测是否满足一键登录环境，结果通过回调返回
     */
    public static void checkEnvAvailable(final Activity activity, ConfirmCallback flagRet) {

        // The callback is stored before the support check, so an unsupported setup reports false
        // to it synchronously and then clears it.
        flagListener = flagRet;
        if (!LoginRequests.isOneKeyLoginSupported()) {
            handleResult(false);
            return;
        }

        initAuthHelper(activity, AppInfoHelper.getAppPckConfig().getMobileOneKeyAuthSecret());
        int time = 2;
        authHelper.checkEnvAvailable(time);
    }

    public static void initAuthHelper(Activity activity, String authSecret) {

        long startTime = System.currentTimeMillis();

        // Every call replaces the helper reference and registers a fresh token listener; all such
        // listeners route to the same static handleResult.
        authHelper = PhoneNumberAuthHelper.getInstance(activity, createTokenListener());
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(authSecret);
        long endTime = System.currentTimeMillis();
        PublishLog.debug("OneKeyAuthHelper init cost time(ms) : " + (endTime - startTime));
    }

    private static void handleResult(boolean flag) {

        // When no callback is waiting, for example after accelerateLoginPage alone or once the
        // callback has already been answered, the result is only logged.
        if (flagListener == null) {
            PublishLog.error(String.format("checkEnvAvailable handleResult fail, mFlagListener is null, resultFlag : %b",
                    flag));
            return;
        }

        flagListener.onResult(flag);
        PublishLog.debug(String.format("checkEnvAvailable handleResult finish, resultFlag : %b", flag));
        // The callback is cleared after use so a later result cannot reach a callback that has
        // already been answered.
        flagListener = null;
    }
}

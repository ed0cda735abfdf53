/*
 * Runs the SDK's login flows. A third-party login sends the caller's JSON to get an account,
 * caches it through UserAuthHelper and reports it to ad tracking and OrionHelper. It then runs a
 * quick auth, which turns the cached account into an authCode and openId for the caller. If the
 * server reports a pending account cancellation, quick auth stops at a confirmation dialog:
 * confirming repeats it as an active request, and declining logs the channel out and fails the
 * login. thirdChannelAuth sends the same request but returns the cached UserAuthInfo directly, and
 * static flags hold login options behind setters and getters.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.adtrack.AdTrackManager;
import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.listener.ChannelAuthListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ThirdAuthListener;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.net.NetworkClient;
import com.lanrelor.reunion.net.NetRequest;
import com.lanrelor.reunion.orion.ReportAPI;
import com.lanrelor.reunion.request.QuickAuthRequest;
import com.lanrelor.reunion.request.ThirdPartyLoginRequest;
import com.lanrelor.reunion.response.QuickAuthResponse;
import com.lanrelor.reunion.response.ThirdPartyLoginResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.CommonConfirmDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    /**
     * Set by initThirdAuthListener. thirdPartyLogin calls it with null once the account is saved
     * and before quick auth runs. thirdChannelAuth never calls it, and a null listener is simply
     * skipped.
     */
    private static ThirdAuthListener thirdAuthListener;

    /**
     * Defaults to false. setShowChildAddictNotice writes it and isShowChildAddictNotice reads it;
     * nothing else in this class uses it.
     */
    private static boolean showChildAddictNotice;

    /**
     * Starts true and can only be turned off. disableVerifyIdAtLogin sets it false and nothing
     * here sets it back, so the choice lasts for the rest of the process.
     */
    private static boolean verifyIdAtLogin = true;

    /**
     * A passive quick auth, sent with isActiveReq 0. The caller learns the final result only
     * through quickAuth's calls to the listener.
     */
    public static void quickLogin(final ReunionLoginListener reunionLoginListener) {
        quickAuth(reunionLoginListener, 0);
    }

    /**
     * Sends the caller's third-party payload to get an account and, on success, runs quickLogin.
     * The listener therefore hears the quick auth result, not this response. On failure the
     * listener gets this request's code and message.
     */
    public static void thirdPartyLogin(JSONObject jsonObject, final ReunionLoginListener reunionLoginListener) {
        final NetRequest netRequest = new NetRequest();
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        request.setExtend(jsonObject);
        // The apcId is added only when app info is cached; otherwise the request goes out without
        // it.
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            request.setApcId(appInfo.getApcId());
        }
        netRequest.setRequest(request);
        NetworkClient.sendRequest(netRequest, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                ThirdPartyLoginResponse thirdPartyLoginResponse = (ThirdPartyLoginResponse) response;
                // The value 5 is both the auth type saved with the account and the type reported;
                // onFail reports the same literal.
                int authType = 5;
                int bindMobile = !CommonUtil.isBlank(thirdPartyLoginResponse.getMobile()) ? 1 : 0;
                // Real-name status 2 counts as verified: it stores 1 and reports 0 for the
                // reminder. Any other status, for example 0, stores 0 and reports 1.
                boolean remindVerifyRealName = 2 != thirdPartyLoginResponse.getRealNameStatus();
                int isOldUser = 0 == thirdPartyLoginResponse.getUserStatus() ? 0 : 1;
                int childSubscribe = 2 == thirdPartyLoginResponse.getUserStatus() ? 1 : 0;
                // An age of 18 or more stores 1 in the adult slot, so age 17 stores 0; the raw age
                // is stored too. A blank or malformed extra info string becomes null.
                UserAuthInfo userAuthInfo = new UserAuthInfo(
                        thirdPartyLoginResponse.getUserId(),
                        thirdPartyLoginResponse.getOpenId(),
                        thirdPartyLoginResponse.getToken(),
                        thirdPartyLoginResponse.getUserName(),
                        thirdPartyLoginResponse.getNickName(),
                        thirdPartyLoginResponse.getMobile(),
                        remindVerifyRealName ? 0 : 1,
                        thirdPartyLoginResponse.getAge() >= 18 ? 1 : 0,
                        thirdPartyLoginResponse.getAge(),
                        0, 0, authType,
                        new Date(), authType,
                        extraInfoJson(thirdPartyLoginResponse.getExtraInfo()),
                        0, 0);
                //保存并快登
                UserAuthHelper.save(userAuthInfo, authType);
                // The account must be saved first, because quickLogin below reads it back through
                // UserAuthHelper and fails with REQUEST_ERROR if nothing is cached.
                if (thirdAuthListener != null) {
                    thirdAuthListener.onFinish(null);
                }
                // Both tracking sinks get the new openId and userId before the login reports go
                // out.
                AdTrackManager.getInstance().setPublishPlatformUserInfo(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                ReportAPI.setPublishPlatformUserInfo(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                OrionHelper.reportLoginResponse();
                OrionHelper.reportLoginSuccess();
                OrionHelper.reportLoginResult(authType, remindVerifyRealName ? 1 : 0, -1, bindMobile);
                // Runs quick auth on the account just saved; its result is what reaches the
                // caller.
                LoginHelper.quickLogin(reunionLoginListener);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                String errorInfo = String.format("thirdPartyLogin error! ret : %d, message : %s", errorCode, errorMsg);
                ReunionLog.error(errorInfo);
                // REQUEST_ERROR means the failure came before any response, so only the request
                // error is reported. Any other code means a response came back, so the response is
                // reported before its error.
                if (ResultCode.REQUEST_ERROR.getCode() == errorCode) {
                    OrionHelper.reportLoginRequestError(0, errorInfo);
                } else {
                    OrionHelper.reportLoginResponse();
                    OrionHelper.reportLoginResponseError(0, errorInfo);
                }
                // Reported with auth type 5, whichever branch ran above.
                OrionHelper.reportLoginFailure(5, -1, 0, errorInfo);
                reunionLoginListener.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public static void setShowChildAddictNotice(boolean show) {
        LoginHelper.showChildAddictNotice = show;
    }

    public static void disableVerifyIdAtLogin() {
        verifyIdAtLogin = false;
    }

    /**
     * Needs a cached account; without one it fails at once with REQUEST_ERROR and sends nothing.
     * isActiveReq is 0 for a normal login and 1 after the user confirms the dialog, and it goes to
     * the server with the request.
     */
    private static void quickAuth(final ReunionLoginListener reunionLoginListener, final int isActiveReq) {
        final UserAuthInfo userAuthInfo = UserAuthHelper.getUserAuthInfo();
        if (userAuthInfo == null) {
            ReunionLog.error("quickAuth fail, authInfo is null!");
            ResultCode errorCode = ResultCode.REQUEST_ERROR;
            reunionLoginListener.onFailed(errorCode.getCode(), errorCode.getMessage());
            return;
        }
        final NetRequest netRequest = new NetRequest();
        // authId is read once and used for the request and for both the success and failure
        // reports.
        final int authId = UserAuthHelper.getAuthId();
        netRequest.setRequest(new QuickAuthRequest(authId, isActiveReq));
        NetworkClient.sendRequest(netRequest, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                QuickAuthResponse quickAuthResponse = (QuickAuthResponse) response;
                // 1 means the account is pending cancellation; ask the user before continuing
                if (1 == quickAuthResponse.getCancelStatus()) {
                    // The listener is not called here. The user's choice in the dialog decides
                    // whether it later gets the result of a repeated quick auth or a cancellation
                    // failure. If the repeated auth again returns status 1, the dialog shows
                    // again.
                    LoginHelper.showLoginConfirmDialog(ReunionSDK.getLoginActivity(), reunionLoginListener);
                } else {
                    // 1 when the cached account has a non-blank mobile, 0 otherwise.
                    int identityAuth = CommonUtil.isBlank(userAuthInfo.getMobile()) ? 0 : 1;
                    OrionHelper.reportQuickAuthSuccess(authId, identityAuth);
                    JSONObject object = new JSONObject();
                    // A JSONException is only logged, so the listener still gets success, with
                    // whatever keys were put before the error.
                    try {
                        object.put("authCode", quickAuthResponse.getAuthCode());
                        object.put("openId", UserAuthHelper.getUserOpenId());
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                    reunionLoginListener.onSuccess(object);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                String errorInfo = String.format("[ret : %d, msg : %s]", errorCode, errorMsg);
                ReunionLog.error(errorInfo);
                OrionHelper.reportQuickAuthFailure(authId, 0, errorInfo);
                reunionLoginListener.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Logs the channel out, then fails the login with code -1 whether or not the logout succeeds.
     * The caller always sees a user cancellation; the two outcomes differ only in the log line.
     */
    private static void cancelChannelLogin(final Activity activity, final ReunionLoginListener reunionLoginListener) {
        ReunionSDK.logout(activity, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                ReunionLog.i("cancelChannelLogin, channelLogout success !");
                reunionLoginListener.onFailed(-1, "登录失败，用户取消登录！");
            }

            @Override
            public void onFailed(String errorMsg) {
                ReunionLog.error("cancelChannelLogin, channelLogout fail, please logout repeat !");
                reunionLoginListener.onFailed(-1, "登录失败，用户取消登录！");
            }
        }, 1);
    }

    public static boolean checkVerifyIdAtLogin() {
        return verifyIdAtLogin;
    }

    /**
     * The dialog reports the user's choice through the FlagListener. True repeats quickAuth as an
     * active request (1); false cancels through a channel logout. The same activity is used for
     * both the dialog and the logout.
     */
    private static void showLoginConfirmDialog(final Activity activity, final ReunionLoginListener reunionLoginListener) {
        FlagListener listener = new FlagListener() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    LoginHelper.quickAuth(reunionLoginListener, 1);
                } else {
                    LoginHelper.cancelChannelLogin(activity, reunionLoginListener);
                }
            }
        };

        CommonConfirmDialog dialog = new CommonConfirmDialog(activity, listener, null,
                "注意：您帐号目前处于注销中状态，如您在冷静期内继续登录，则视为主动放弃账号注销，请确认是否继续登录操作。",
                true, "取消", true, "确定", true);
        dialog.show();
    }

    /**
     * Replaces any earlier listener; passing null turns the notification off.
     */
    public static void initThirdAuthListener(final ThirdAuthListener authListener) {
        thirdAuthListener = authListener;
    }

    public static boolean isShowChildAddictNotice() {
        return showChildAddictNotice;
    }

    /**
     * Builds the same request and maps the account the same way as thirdPartyLogin, but stops
     * after saving and reporting. It passes the saved UserAuthInfo to channelAuthListener instead
     * of running quick auth, and it does not notify thirdAuthListener.
     */
    public static void thirdChannelAuth(final JSONObject jsonObject, final ChannelAuthListener channelAuthListener) {
        final NetRequest netRequest = new NetRequest();
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        request.setExtend(jsonObject);
        CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            request.setApcId(appInfo.getApcId());
        }
        netRequest.setRequest(request);
        NetworkClient.sendRequest(netRequest, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                ThirdPartyLoginResponse thirdPartyLoginResponse = (ThirdPartyLoginResponse) response;
                int authType = 5;
                int bindMobile = !CommonUtil.isBlank(thirdPartyLoginResponse.getMobile()) ? 1 : 0;
                boolean remindVerifyRealName = 2 != thirdPartyLoginResponse.getRealNameStatus();
                int isOldUser = 0 == thirdPartyLoginResponse.getUserStatus() ? 0 : 1;
                int childSubscribe = 2 == thirdPartyLoginResponse.getUserStatus() ? 1 : 0;
                UserAuthInfo userAuthInfo = new UserAuthInfo(thirdPartyLoginResponse.getUserId(),
                        thirdPartyLoginResponse.getOpenId(),
                        thirdPartyLoginResponse.getToken(),
                        thirdPartyLoginResponse.getUserName(),
                        thirdPartyLoginResponse.getNickName(),
                        thirdPartyLoginResponse.getMobile(),
                        remindVerifyRealName ? 0 : 1,
                        thirdPartyLoginResponse.getAge() >= 18 ? 1 : 0,
                        thirdPartyLoginResponse.getAge(),
                        0, 0, authType,
                        new Date(), authType,
                        extraInfoJson(thirdPartyLoginResponse.getExtraInfo()),
                        0, 0);
                // Saved before the listener is called, so the cached account is already in place
                // when onSuccess runs.
                UserAuthHelper.save(userAuthInfo, authType);
                AdTrackManager.getInstance().setPublishPlatformUserInfo(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                ReportAPI.setPublishPlatformUserInfo(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                OrionHelper.reportLoginResponse();
                OrionHelper.reportLoginSuccess();
                OrionHelper.reportLoginResult(authType, remindVerifyRealName ? 1 : 0, -1, bindMobile);

                channelAuthListener.onSuccess(userAuthInfo);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                String errorInfo = String.format("thirdPartyLogin error! ret : %d, message : %s", errorCode, errorMsg);
                ReunionLog.error(errorInfo);
                // Splits request errors from response errors the same way as thirdPartyLogin's
                // failure path.
                if (ResultCode.REQUEST_ERROR.getCode() == errorCode) {
                    OrionHelper.reportLoginRequestError(0, errorInfo);
                } else {
                    OrionHelper.reportLoginResponse();
                    OrionHelper.reportLoginResponseError(0, errorInfo);
                }
                OrionHelper.reportLoginFailure(5, -1, 0, errorInfo);
                channelAuthListener.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns null for blank input and for text that does not parse as a JSON object, so callers
     * never see the exception. For example, "{}" gives an empty object and "abc" gives null.
     */
    private static JSONObject extraInfoJson(String extraInfo) {
        try {
            return CommonUtil.isBlank(extraInfo) ? null : new JSONObject(extraInfo);
        } catch (JSONException e) {
            return null;
        }
    }
}

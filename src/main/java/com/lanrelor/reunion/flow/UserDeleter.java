/*
 * Runs the delete-user flow. After refusing the GAIA channel and logged-out users, it sends an
 * AuthRequest, keeps the token from the AccountResponse as the pending token, and then logs out
 * through ReunionSDK. Each exit reports to the caller's listener and records DELETE_USER_FAIL or
 * DELETE_USER_SUCCRSS with EventTracker, with failures carrying the shown message as errorMsg.
 */
package com.lanrelor.reunion.flow;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.event.EventCode;
import com.lanrelor.reunion.event.tracker.EventTracker;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.net.NetRequest;
import com.lanrelor.reunion.net.NetworkClient;
import com.lanrelor.reunion.request.AuthRequest;
import com.lanrelor.reunion.response.AccountResponse;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.DeleteAccountFinishDialog;

import org.json.JSONObject;

public class UserDeleter {
    /**
     * Written only from the request's success callback and read through getPendingToken; it keeps
     * the last token and is never cleared here.
     */
    private static String pendingToken;

    public static String getPendingToken() {
        return pendingToken;
    }

    private static void setPendingToken(String token) {
        pendingToken = token;
    }

    public static void deleteUser(final Activity activity, final ReunionListener listener) {
        // Both early refusals notify the listener synchronously, before any network work starts.
        if (AppInfoHelper.getChannelId() == ChannelType.GAIA.getChannelId()) {
            ReunionLog.error("deleteUser fail, CHANNEL of gaia is not support delete user immediately, open personal center to operate !");
            listener.onFailed("该账号不支持注销,请打开个人中心进行操作！");
            JSONObject failedDetail = new JSONObject();
            try {
                failedDetail.put("errorMsg", "该账号不支持注销,请打开个人中心进行操作！");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventTracker.onComplete(EventCode.DELETE_USER_FAIL.getCode(), failedDetail.toString());
        } else if (!UserAuthHelper.checkLogin()) {
            ReunionLog.error("deleteUser fail, user has not login, please login first !");
            listener.onFailed("请先登录账号！");
            JSONObject failedDetail = new JSONObject();
            try {
                failedDetail.put("errorMsg", "请先登录账号！");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventTracker.onComplete(EventCode.DELETE_USER_FAIL.getCode(), failedDetail.toString());
        } else {
            NetRequest request = new NetRequest();
            AuthRequest authRequest = new AuthRequest();
            // Without app info, the request is sent with no APC id set.
            if (AppInfoHelper.getAppInfo() != null) {
                authRequest.setApcId(AppInfoHelper.getAppInfo().getApcId());
            }
            request.setRequest(authRequest);
            // onFinish is left empty, so the listener hears only from onFail or, after success,
            // from the logout callbacks.
            NetworkClient.sendRequest(request, new RequestListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(IResponse response) {
                    UserDeleter.setPendingToken(((AccountResponse) response).getToken());
                    // Logout starts only after the token has been stored, so getPendingToken
                    // already returns it during the logout callbacks.
                    UserDeleter.logoutAndDelete(activity, listener);
                }

                @Override
                public void onFail(int ret, String msg) {
                    ReunionLog.error(String.format("[ret : %d, msg : %s]", ret, msg));
                    // The server message and code are joined; for example, msg timeout with ret
                    // 500 gives timeout[500].
                    listener.onFailed(String.format("%s[%d]", msg, ret));
                    JSONObject failedDetail = new JSONObject();
                    try {
                        failedDetail.put("errorMsg", String.format("%s[%d]", msg, ret));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.onComplete(EventCode.DELETE_USER_FAIL.getCode(), failedDetail.toString());
                }
            });
        }
    }

    private static void logoutAndDelete(final Activity activity, final ReunionListener listener) {
        ReunionSDK.logout(activity, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                ReunionLog.i("after channel account has deleted, channelLogout success !");
                listener.onSuccess();
                EventTracker.onComplete(EventCode.DELETE_USER_SUCCRSS.getCode());
                // The finish dialog gets the same listener and is shown only when logout succeeds,
                // after onSuccess has already been delivered.
                new DeleteAccountFinishDialog(activity, listener).show();
            }

            @Override
            public void onFailed(String detailMsg) {
                // the account is already deleted, so a failed logout still counts as success
                ReunionLog.error("after channel account has deleted, channelLogout fail, please logout repeat !");
                // No dialog is shown on this path, but the listener still receives onSuccess.
                listener.onSuccess();
                EventTracker.onComplete(EventCode.DELETE_USER_SUCCRSS.getCode());
            }
        }, 1);
    }
}

/*
 * Decides whether login needs a real-name prompt, and verifies either from ID details or through
 * Alipay authorization. Both verification paths end in send(), which posts the request through
 * RequestSender. On success it marks UserStore's current user as verified with the returned age
 * and adult flag, stores that user, and passes {adultFlag, age} to the listener. On failure the
 * server message goes to onFailed.
 */
package com.lanrelor.publisher.account.manager;

import android.app.Activity;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.request.AliRealNameRequest;
import com.lanrelor.publisher.account.request.RealNameRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayAuthListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 实名认证：身份证信息或支付宝授权，以及登录前是否需要实名
 */
public class RealNameVerifier {

    /**
     * 支付宝实名可用：有支付宝适配器且配置了支付宝 appId
     */
    public static boolean isAlipaySupported(Activity activity) {
        AppPckConfig config = AppInfoHelper.getAppPckConfig();
        // A null package config counts as unsupported, as does a blank Alipay appId.
        return GaiaPublishManager.getAliPayAdapter() != null && config != null && CommonUtil.isNotBlank(config.getAliPayAppId());
    }

    /**
     * 登录前需要展示的防沉迷实名弹框：未实名且开启了实名引导与登录准入时为 54(可选支付宝)或 27，否则 0
     */
    public static int verify(UserAuthInfo authInfo, Activity activity) {
        AppPckConfig config = AppInfoHelper.getAppPckConfig();
        // Returns 0 as soon as any gate fails. Example: identityFlag 0, checkVerifyIdAtLogin true,
        // and realAuthGuideFlag 1 with an Alipay adapter and appId present gives 54. The same
        // setup without an appId gives 27.
        if (authInfo == null || 1 == authInfo.getIdentityFlag() || !AppInfoHelper.checkVerifyIdAtLogin()
                || config == null || 1 != config.getRealAuthGuideFlag()) {
            return 0;
        }
        return isAlipaySupported(activity) ? 54 : 27;
    }

    public static void verifyByAlipay(Activity activity, final PublishVerifyIdListener listener) {
        // Checked again here, so a direct call without an adapter fails through the listener
        // instead of reaching a null adapter.
        if (!isAlipaySupported(activity)) {
            listener.onFailed("当前应用暂不支持支付宝实名认证！");
            return;
        }
        GaiaPublishManager.getAliPayAdapter().openAliAuthScheme(activity, new PublishAliPayAuthListener() {
            @Override
            public void onSuccess(String authCode) {
                send(new AliRealNameRequest(authCode), listener);
            }

            @Override
            public void onFail(boolean cancel, String failReason) {
                // A user cancel gets a fixed message; other failures pass the adapter's reason
                // through.
                listener.onFailed(cancel ? "已取消支付宝授权" : failReason);
            }
        });
    }

    public static void verifyIdInfo(String realName, String idCardNo, PublishVerifyIdListener listener) {
        // Name and ID number are sent as given; no local format check is made.
        send(new RealNameRequest(realName, idCardNo), listener);
    }

    /**
     * 认证成功：按服务端回包更新当前用户的实名状态，并回调 {adultFlag, age}
     */
    private static void send(FuncMsg request, final PublishVerifyIdListener listener) {
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(request);
        // onFinish is empty; every outcome is handled in onSuccess or onFail.
        RequestSender.send(msg, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                // The cast means each request sent through here must be answered with a
                // RandomUserResponse.
                RandomUserResponse rsp = (RandomUserResponse) response;
                UserAuthInfo user = UserStore.getCurrent();
                // The pending user during login, or otherwise the logged-in user, is updated in
                // place. syncUserInfo then writes it back to its history slot. With no current
                // user, only the listener is notified.
                if (user != null) {
                    user.setIdentityFlag(1);
                    user.setAge(rsp.getAge());
                    user.setAdultFlag(rsp.getAdultFlag());
                    UserStore.syncUserInfo(user.getOpenId());
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("adultFlag", rsp.getAdultFlag()).put("age", rsp.getAge());
                } catch (JSONException e) {
                    PublishLog.printStackTrace(e);
                }
                // The listener gets the response values even when no user was updated.
                listener.onSuccess(result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int ret, String msg) {
                listener.onFailed(msg);
            }
        });
    }
}

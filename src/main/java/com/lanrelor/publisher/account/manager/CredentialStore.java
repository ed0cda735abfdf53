/*
 * Holds the current openId and access token in static fields and sends the account requests that
 * go with them: token refresh, SMS code check, encrypted login, logout and account info. Every
 * request is wrapped in a RequestMsg and passed to RequestSender with the caller's listener. None
 * of the requests updates the stored fields, which change only through setCredentials.
 */
package com.lanrelor.publisher.account.manager;

import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.AccountInfoRequest;
import com.lanrelor.publisher.account.request.EncryptedLoginRequest;
import com.lanrelor.publisher.account.request.LogoutRequest;
import com.lanrelor.publisher.account.request.SmsVerifyRequest;
import com.lanrelor.publisher.account.request.TokenRefreshRequest;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.utils.AesUtil;

/**
 * 账号身份信息及相关请求
 */
public class CredentialStore {

    private static String openId;
    private static String accessToken;

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * Token刷新
     */
    public static void requestTokenRefresh(final RequestListener listener) {

        // TokenRefreshRequest takes no arguments here, and whatever the server returns goes only
        // to the listener.
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new TokenRefreshRequest());
        RequestSender.send(msg, listener);
    }

    /**
     * 保存openId和accessToken
     */
    public static void setCredentials(String openIdentify, String authToken) {
        // Both values are replaced together, so passing null for either one clears that value.
        openId = openIdentify;
        accessToken = authToken;
    }

    /**
     * 手机短信验证码验证
     *
     * @param mobile   手机号
     * @param vcode    短信验证码
     * @param listener Listener
     */
    public static void requestSmsVerify(String mobile, String vcode, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new SmsVerifyRequest(AppInfoHelper.getApcId(), mobile, vcode));
        RequestSender.send(msg, listener);
    }

    /**
     * 后两个参数AES加密后发送登录请求
     */
    public static void requestEncryptedLogin(String usr, String passwd, String stgID, RequestListener listener) {

        // The password and stgID are each encrypted with the key from SDKConfig, and the encrypted
        // strings replace the originals in the request. The user name is sent as given.
        String epwd = AesUtil.encrypt(SDKConfig.getAesKey(), passwd);
        String esid = AesUtil.encrypt(SDKConfig.getAesKey(), stgID);

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new EncryptedLoginRequest(AppInfoHelper.getApcId(), usr, epwd, esid));
        RequestSender.send(msg, listener);
    }

    /**
     * 获取保存的openId
     *
     * @return
     */
    public static String getOpenId() {
        return openId;
    }

    /**
     * 登出
     */
    public static void requestLogout(RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new LogoutRequest());
        RequestSender.send(msg, listener);
    }


    /**
     * 请求账号信息
     *
     */
    public static void requestAccountInfo(RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new AccountInfoRequest());
        RequestSender.send(msg, listener);
    }

}

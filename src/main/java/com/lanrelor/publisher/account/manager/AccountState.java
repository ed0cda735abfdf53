/*
 * Keeps a process-wide account status and session token in static fields, and sends the request
 * that obtains a fresh session. The request's response goes only to the caller's listener, and the
 * stored token changes only through setSessionToken.
 */
package com.lanrelor.publisher.account.manager;

import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.SessionAuthRequest;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.RequestMsg;

/**
 * 帐号状态管理：帐号状态、session
 */
public class AccountState {

    private static int status;
    private static String sessionToken;

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int statu) {
        status = statu;
    }

    public static void setSessionToken(String token) {
        sessionToken = token;
    }

    /**
     * 重新获取session
     *
     * @param openId
     * @param accesstoken
     * @param retoken
     */
    public static void requestAuth(String openId, String accesstoken, String retoken, RequestListener listener) {

        // Builds a SessionAuthRequest that pairs the app's apc id with the three credentials and
        // hands it to RequestSender; success or failure reaches only the supplied listener.
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new SessionAuthRequest(AppInfoHelper.getApcId(), openId, accesstoken, retoken));

        RequestSender.send(msg, listener);
    }

    public static String getSessionToken() {

        return sessionToken;
    }
}

/*
 * Holds at most one pending login (type, openId, access token and bind listener) in a static slot.
 * setPending overwrites any earlier entry, getPending peeks without clearing, and takePending
 * hands out a copy and empties the slot so the entry is consumed once.
 */
package com.lanrelor.publisher.account.manager;

import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;

public class PendingLogin {

    private static LoginInfo pending;

    public static LoginInfo takePending() {

        // An empty slot yields null, so callers must check before using the result.
        if (null == pending) {
            return null;
        }

        // A new LoginInfo with the same values is returned and the slot is cleared, so a second
        // take returns null until setPending runs again.
        LoginInfo pn = new LoginInfo(pending.loginType, pending.openId, pending.accessToken, pending.listener);
        clearPending();
        return pn;
    }

    public static void setPending(int loginType, String openId, String accessToken, PublishBindCpUserListener listener) {
        pending = new LoginInfo(loginType, openId, accessToken, listener);
    }

    public static LoginInfo getPending() {

        return pending;
    }

    private static void clearPending() {
        pending = null;
    }

    public static class LoginInfo {
        private int loginType;
        private String openId;
        private String accessToken;
        private PublishBindCpUserListener listener;

        public LoginInfo(int loginType, String openId, String accessToken, PublishBindCpUserListener listener) {
            this.loginType = loginType;
            this.openId = openId;
            this.accessToken = accessToken;
            this.listener = listener;
        }

        public PublishBindCpUserListener getListener() {
            return listener;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the token an authorisation gives.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid;
    private final String screenName;
    private final String accessToken;
    private final String refreshToken;
    private final long expiresTime;

    public Oauth2AccessToken(String uid, String screenName, String accessToken, String refreshToken, long expiresTime) {
        this.uid = uid;
        this.screenName = screenName;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresTime = expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}

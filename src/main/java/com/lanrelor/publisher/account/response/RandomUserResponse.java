/*
 * Parses the account and session fields returned for a user, covering tokens, ids, registration
 * type and the identity, adult and age values, and exposes each through a getter; the fields are
 * only ever written inside parseData.
 */
package com.lanrelor.publisher.account.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

public class RandomUserResponse extends IResponse {
    private String openId;
    private String accessToken;
    private String unionId;
    private String retoken;
    private int userId;
    private int regType;
    private int lastIdentityFlag;
    private String randomPwd;
    // 实名状态(登录、绑定手机、实名认证的回包都带)
    private int identityFlag;
    private int adultFlag;
    private int age;
    private String userName;
    private String mobile;

    @Override
    protected void parseData(JSONObject data) {
        // Plain optString returns an empty string, not null, when a key is missing, so openId,
        // accessToken, unionId, retoken and randomPwd are never null after parsing.
        openId = data.optString("openId");
        accessToken = data.optString("accessToken");
        unionId = data.optString("unionId");
        retoken = data.optString("retoken");
        // All int fields, userId through age, fall back to 0 when their keys are missing or not
        // numeric.
        userId = data.optInt("userId");
        regType = data.optInt("regType");
        lastIdentityFlag = data.optInt("lastIdentityFlag");
        randomPwd = data.optString("randomPwd");
        identityFlag = data.optInt("identityFlag");
        adultFlag = data.optInt("adultFlag");
        age = data.optInt("age");
        // userName and mobile use a null fallback instead, so unlike the tokens they are null when
        // absent and must be checked with a null test, not isEmpty.
        userName = data.optString("userName", null);
        mobile = data.optString("mobile", null);
    }

    public int getIdentityFlag() {
        return identityFlag;
    }

    public int getAdultFlag() {
        return adultFlag;
    }

    public int getAge() {
        return age;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getRetoken() {
        return retoken;
    }

    public int getUserId() {
        return userId;
    }

    public int getRegType() {
        return regType;
    }

    public int getLastIdentityFlag() {
        return lastIdentityFlag;
    }

    public String getRandomPwd() {
        return randomPwd;
    }
}

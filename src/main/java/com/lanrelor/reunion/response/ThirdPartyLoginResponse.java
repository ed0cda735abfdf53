/*
 * Reads a logged-in user's ids, token, names, contact, real-name and status fields from
 * third-party login response data into plain fields with getters.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class ThirdPartyLoginResponse extends BaseResponse {
    private int userId;
    private String openId;
    private String userName;
    private String token;
    private String nickName;
    private String mobile;
    private int realNameStatus;
    private int userStatus;
    private String realName;
    private String idCard;
    private int age;
    private String extraInfo;

    @Override
    protected void parseData(JSONObject data) {
        userId = data.optInt("userId");
        openId = data.optString("openId");
        userName = data.optString("userName");
        // The token is stored as received, with no checks; an empty string here means the key was
        // absent or empty.
        token = data.optString("token");
        nickName = data.optString("nickName");
        mobile = data.optString("mobile");
        realNameStatus = data.optInt("realNameStatus");
        userStatus = data.optInt("userStatus");
        realName = data.optString("realName");
        idCard = data.optString("idCard");
        age = data.optInt("age");
        extraInfo = data.optString("extraInfo");
    }

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getAge() {
        return age;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}

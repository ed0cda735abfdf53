/*
 * Parses the game server's account reply into plain fields: the base class parse runs first, then
 * the account values are read from the nested "data" object and exposed through getters. A missing
 * or non-object "data" stops the parse after the base step. In that case every account field keeps
 * its previous value, which on a fresh instance is null or 0.
 */
package com.cx.bokesdk.core.response;

import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

/**
 * 游戏服务器账号信息的回包：ret、msg，data 中为账号信息
 */
public class AccountResponse extends IResponse {
    private String userName;
    private String openId;
    private int regType;
    private int channelId;
    private int identityType;
    private int age;
    private int allowOnlineMinute;
    private String mobile;
    private JSONObject channelUserInfo;

    @Override
    public void jsonToObject(JSONObject jsonObject) {
        // The base parse must run first so that the shared reply fields are filled even when
        // "data" is absent.
        super.jsonToObject(jsonObject);
        // Covers two cases with one null check: a null reply and a reply whose "data" is missing
        // or not a JSON object.
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        // optString yields an empty string for a missing key, so userName, openId and mobile are
        // never null once data is present.
        userName = data.optString("userName");
        openId = data.optString("openId");
        // optInt yields 0 for a missing or unparsable value and also parses numeric strings, so
        // {"regType":"2"} gives 2.
        regType = data.optInt("regType");
        channelId = data.optInt("channelId");
        identityType = data.optInt("identityType");
        age = data.optInt("age");
        allowOnlineMinute = data.optInt("allowOnlineMinute");
        mobile = data.optString("mobile");
        // Unlike the string fields, this one stays null when the key is absent or is not an
        // object.
        channelUserInfo = data.optJSONObject("channelUserInfo");
    }

    public String getUserName() {
        return userName;
    }

    public String getOpenId() {
        return openId;
    }

    public int getRegType() {
        return regType;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getAge() {
        return age;
    }

    public int getAllowOnlineMinute() {
        return allowOnlineMinute;
    }

    public String getMobile() {
        return mobile;
    }

    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }
}

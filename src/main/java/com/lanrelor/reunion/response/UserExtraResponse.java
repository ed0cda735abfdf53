/*
 * Reads "identityFlag", "adultFlag", "age" and "playTime" from response data, all as ints.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class UserExtraResponse extends BaseResponse {
    private int identityFlag;
    private int adultFlag;
    private int age;
    private int playTime;

    @Override
    protected void parseData(JSONObject data) {
        identityFlag = data.optInt("identityFlag");
        adultFlag = data.optInt("adultFlag");
        age = data.optInt("age");
        playTime = data.optInt("playTime");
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

    public int getPlayTime() {
        return playTime;
    }
}

/*
 * Plain data holder for one account: user name, open id, registration type, channel, identity
 * type, age, allowed online minutes, mobile number and a nested channel user JSON object. Values
 * come in through the full constructor or the setters. toJosnString turns the whole record into a
 * JSON string for passing on.
 */
package com.cx.bokesdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
    private String userName;
    private String openId;
    private int regType;
    private int channelId;
    private int identityType;
    private int age;
    private int allowOnlineMinute;
    private String mobile;
    private JSONObject channelUserInfo;

    /**
     * Leaves the strings and channelUserInfo null and the ints 0 until setters fill them.
     */
    public AccountInfo() {
    }

    /**
     * The arguments follow the field order exactly, so callers must keep the int parameters in
     * this order when passing them.
     */
    public AccountInfo(String userName, String openId, int regType, int channelId, int identityType, int age, int allowOnlineMinute, String mobile, JSONObject channelUserInfo) {
        this.userName = userName;
        this.openId = openId;
        this.regType = regType;
        this.channelId = channelId;
        this.identityType = identityType;
        this.age = age;
        this.allowOnlineMinute = allowOnlineMinute;
        this.mobile = mobile;
        this.channelUserInfo = channelUserInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAllowOnlineMinute() {
        return allowOnlineMinute;
    }

    public void setAllowOnlineMinute(int allowOnlineMinute) {
        this.allowOnlineMinute = allowOnlineMinute;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }

    public void setChannelUserInfo(JSONObject channelUserInfo) {
        this.channelUserInfo = channelUserInfo;
    }

    /**
     * The keys match the field names. The ints always appear, with unset ones written as 0.
     * org.json's put drops a key whose value is null, so an unset userName, openId, mobile or
     * channelUserInfo is simply missing from the output. channelUserInfo is nested as an object,
     * not as a string.
     */
    public String toJosnString(){
        try{
            JSONObject object = new JSONObject();
            object.put("userName", userName);
            object.put("openId", openId);
            object.put("regType", regType);
            object.put("channelId", channelId);
            object.put("identityType", identityType);
            object.put("age", age);
            object.put("allowOnlineMinute", allowOnlineMinute);
            object.put("mobile", mobile);
            object.put("channelUserInfo", channelUserInfo);
            return object.toString();
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}

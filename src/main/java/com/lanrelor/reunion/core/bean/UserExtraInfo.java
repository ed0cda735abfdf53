/*
 * Holds a logged-in user's extra details as a read-only record: the constructor stores all eight
 * values unchecked and only getters follow. identityFlag, adultFlag and bindMobile are ints rather
 * than booleans, and no values for them are defined here.
 */
package com.lanrelor.reunion.core.bean;

/**
 * 登录用户的附加信息（实名、成年、年龄、在线时长、是否绑定手机）
 */
public class UserExtraInfo {
    private int identityFlag;
    private int adultFlag;
    private int age;
    private int playTime;
    private int userId;
    private String openId;
    private String userName;
    private int bindMobile;

    public UserExtraInfo(int identityFlag, int adultFlag, int age, int playTime, int userId, String openId,
                         String userName, int bindMobile) {
        this.identityFlag = identityFlag;
        this.adultFlag = adultFlag;
        this.age = age;
        this.playTime = playTime;
        this.userId = userId;
        this.openId = openId;
        this.userName = userName;
        this.bindMobile = bindMobile;
    }

    public int getIdentityFlag() { return identityFlag; }
    public int getAdultFlag() { return adultFlag; }
    public int getAge() { return age; }
    public int getPlayTime() { return playTime; }
    public int getUserId() { return userId; }
    public String getOpenId() { return openId; }
    public String getUserName() { return userName; }
    public int getBindMobile() { return bindMobile; }
}

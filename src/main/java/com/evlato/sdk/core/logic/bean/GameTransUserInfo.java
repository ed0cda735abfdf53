/*
 * Mutable holder for the user identifiers passed between the game and the ad delivery side: a
 * source app id, two "dy" ids and the game's numeric user id. It is filled either through the
 * four-argument constructor or through the setters, and toString prints all four values for
 * logging.
 */
package com.evlato.sdk.core.logic.bean;

/**
 * <p>
 * 描述: 游戏与广告投放方传递的用户信息.
 */
public class GameTransUserInfo {

    /**
     * 游戏与广告跳转的应用id.
     */
    private String transSourceAppId;

    /**
     * 抖音app的开放id.
     */
    private String dyOpenId;

    /**
     * 抖音app的联合id.
     */
    private String dyUnionId;

    /**
     * 游戏中的用户id.
     */
    private int cpUserId;

    /**
     * Leaves the three strings null and cpUserId at 0 until the setters are called.
     */
    public GameTransUserInfo() {

    }

    public GameTransUserInfo(String transSourceAppId, String dyOpenId, String dyUnionId, int cpUserId) {
        this.transSourceAppId = transSourceAppId;
        this.dyOpenId = dyOpenId;
        this.dyUnionId = dyUnionId;
        this.cpUserId = cpUserId;
    }

    public int getCpUserId() {
        return cpUserId;
    }

    public String getDyOpenId() {
        return dyOpenId;
    }

    public String getDyUnionId() {
        return dyUnionId;
    }

    public String getTransSourceAppId() {
        return transSourceAppId;
    }

    public void setCpUserId(int cpUserId) {
        this.cpUserId = cpUserId;
    }

    public void setDyOpenId(String dyOpenId) {
        this.dyOpenId = dyOpenId;
    }

    public void setDyUnionId(String dyUnionId) {
        this.dyUnionId = dyUnionId;
    }

    public void setTransSourceAppId(String transSourceAppId) {
        this.transSourceAppId = transSourceAppId;
    }

    @Override
    public String toString() {
        // cpUserId is quoted like the string fields even though it is an int, so 42 prints as
        // cpUserId='42', while a null string prints as 'null'.
        return "GameTransUserInfo{" +
                "transSourceAppId='" + transSourceAppId + '\'' +
                ", dyOpenId='" + dyOpenId + '\'' +
                ", dyUnionId='" + dyUnionId + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                '}';
    }
}

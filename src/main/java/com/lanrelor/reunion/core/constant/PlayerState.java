/*
 * Supplies the playerState report parameter: getParamName gives the key, and each constant's
 * getState gives the value, currently only "lobby".
 */
package com.lanrelor.reunion.core.constant;

/**
 * 切前后台时玩家所处的状态，随切换事件上报
 */
public enum PlayerState {
    LOBBY("lobby");

    private String state;

    PlayerState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /** 上报参数名 */
    public static String getParamName() {
        return "playerState";
    }
}

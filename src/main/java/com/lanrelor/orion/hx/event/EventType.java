/*
 * Event names used in reporting, each resolvable by raw or "#"-tagged name through one shared
 * lookup map.
 */
package com.lanrelor.orion.hx.event;

import com.lanrelor.sdk.core.utils.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each type has a raw name and a tagged name with a leading "#". Handlers compare event names
 * against the tagged form.
 */
public enum EventType {

    APP_START("appStart"),
    // 注册成功
    REGISTER("register"),
    // 登录成功
    LOGIN("login"),
    // 登出
    LOGOUT("logout"),
    // 提交或授权实名信息
    IDENTITY_AUTH("identityAuth"),
    INFULL_REQUEST("infullReq"),
    INFULL_SUCCESS("infullSuccess"),
    INFULL_SUCCESS_V2("infullSuccessV2"),

    /**
     * The raw name differs from the constant name. Matching uses the string.
     */
    GAME_ADDICTION("gameAdAddition"),
    INFULL_CANCEL("infullCancel"),
    // app 退出
    APP_EXIT("exit"),
    // 心跳
    HEARTBEAT("heartbeat"),

    BIND_PHONE("bindPhone"),

    USER_SET("userSet"),

    SWITCH_IN("switchIn"),

    SWITCH_OUT("switchOut"),

    CREATE_ROLE("createRole"),

    ROLE_LOGIN("roleLogin"),

    ROLE_LOGOUT("roleLogout"),

    ROLE_SET("roleSet");

    String value;

    EventType(String value) {
        this.value = value;
    }

    public String getRawName() {
        return value;
    }

    /**
     * For example, REGISTER gives "#register".
     */
    public String getTaggedName() {
        return "#" + value;
    }

    /**
     * Holds both the raw and the tagged name for every type.
     */
    static Map<String, EventType> typeByName = new HashMap<>();

    static {
        // Runs after the map initializer above, so the map exists here. With 20 types and distinct
        // raw names, the map ends up holding 40 entries.
        for (EventType type: EventType.values()) {
            typeByName.put(type.getRawName(), type);
            typeByName.put(type.getTaggedName(), type);
        }
    }

    /**
     * Accepts both "heartbeat" and "#heartbeat". Null or empty returns false.
     */
    public static boolean isHeartbeatName(String name) {
        if (StringHelper.isRealEmpty(name)) {
            return false;
        }

        // Compares against the HEARTBEAT strings directly instead of going through typeByName.
        return name.equals(HEARTBEAT.getRawName()) || name.equals(HEARTBEAT.getTaggedName());
    }

}

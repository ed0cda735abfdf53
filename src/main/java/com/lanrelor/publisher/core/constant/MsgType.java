/*
 * Maps numeric message types to the response class used to read each reply. A static block seeds
 * the table with 1 and 304 for the two config replies and with the 400-range account messages.
 * initMsgType can later add entries on top. getResponseClass returns null for any type that is not
 * in the table.
 */
package com.lanrelor.publisher.core.constant;

import com.lanrelor.publisher.account.response.ConfigResponse;
import com.lanrelor.publisher.account.response.LoginResponse;
import com.lanrelor.publisher.account.response.NewsTipsResponse;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.response.AppConfigResponse;
import com.lanrelor.publisher.response.PayActConfigResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MsgType {
    /**
     * Static and shared by every caller, so entries merged by initMsgType are seen everywhere
     * afterwards.
     */
    private static Map<Integer, Class<? extends IResponse>> responseClasses = new HashMap<>();

    static {
        new HashSet<>();
        /**
         * 初始化各种消息对应的回包类
         */
        responseClasses.put(1, AppConfigResponse.class);
        responseClasses.put(304, PayActConfigResponse.class);
        // 账号消息：登录类回包带用户信息，其余只看 ret/msg
        for (int type : new int[]{401, 402, 403, 404, 407, 413, 414, 416, 417, 421}) {
            responseClasses.put(type, RandomUserResponse.class);
        }
        for (int type : new int[]{405, 406, 408, 409, 415, 418, 419, 420}) {
            responseClasses.put(type, IResponse.class);
        }
        responseClasses.put(410, ConfigResponse.class);
        responseClasses.put(411, NewsTipsResponse.class);
        responseClasses.put(412, LoginResponse.class);
    }

    /**
     * 获取消息对应的回包类
     *
     * @param msgType
     * @return
     */
    public static Class<? extends IResponse> getResponseClass(int msgType) {
        // For example, 412 yields LoginResponse.class, 405 yields IResponse.class and an
        // unregistered 999 yields null.
        if (responseClasses.containsKey(msgType))
            return responseClasses.get(msgType);
        return null;
    }

    /**
     * 初始化消息类型
     */
    public static void initMsgType(Map<Integer, Class<? extends IResponse>> responseClass, Set<Integer> skipErrorMsgTypes) {
        // A null or empty map leaves the table as it is.
        if (responseClass != null && responseClass.size() != 0) {
            // putAll overwrites seeded entries that share a key, so passing 412 replaces
            // LoginResponse with the caller's class.
            responseClasses.putAll(responseClass);
        }
    }

}

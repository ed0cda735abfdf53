package com.lanrelor.publisher.core.constant;

import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.response.AppConfigResponse;
import com.lanrelor.publisher.response.PayActConfigResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps a message type number to the response class used to parse that reply.
 */
public class MsgType {
    private static Map<Integer, Class<? extends IResponse>> responseClasses = new HashMap<>();

    static {
        // Builds a set and discards it, so this line has no effect.
        new HashSet<>();
        /**
         * 初始化各种消息对应的回包类
         */
        responseClasses.put(1, AppConfigResponse.class);
        responseClasses.put(304, PayActConfigResponse.class);
    }

    /**
     * 获取消息对应的回包类
     *
     * @param msgType
     * @return
     */
    public static Class<? extends IResponse> getResponseClass(int msgType) {
        // Returns null for an unregistered type, and callers must handle that.
        if (responseClasses.containsKey(msgType))
            return responseClasses.get(msgType);
        return null;
    }

    /**
     * 初始化消息类型
     */
    public static void initMsgType(Map<Integer, Class<? extends IResponse>> responseClass, Set<Integer> skipErrorMsgTypes) {
        // Entries merge over the built-ins, so a caller mapping replaces the class for 1 or 304.
        // The skipErrorMsgTypes argument is ignored.
        if (responseClass != null && responseClass.size() != 0) {
            responseClasses.putAll(responseClass);
        }
    }

}

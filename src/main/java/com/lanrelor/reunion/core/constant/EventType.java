/*
 * Builds report names from keys by lowering the first character. Event names also get a "#"
 * prefix.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 自定义上报的事件名与参数名：事件名是首字母小写并加 "#"（"AdShowReq" 得 "#adShowReq"），
 * 参数名是首字母小写（"FailReason" 得 "failReason"），与 AdConstant.AdEvent 的写法一致
 */
public class EventType {

    public static String getEventName(String key) {
        return "#" + getParamName(key);
    }

    public static String getParamName(String key) {
        // null and "" are returned unchanged, so getEventName(null) gives "#null".
        if (key == null || key.length() == 0) {
            return key;
        }
        return Character.toLowerCase(key.charAt(0)) + key.substring(1);
    }
}

/*
 * Logs each login check result locally and forwards it as a JSON event through HandlerRegistry,
 * which delivers it on the main thread.
 */
package com.lanrelor.publisher.account.helper;

import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录校验结果：写日志并上报事件 LoginCheckResult{loginTag, result, msg}
 */
public class LoginLogger {

    public static void logResult(int tag, int result) {
        logResult(tag, result, null);
    }

    public static void logResult(int tag, int result, String msg) {
        PublishLog.i(String.format("login check result, tag : %d, result : %d, msg : %s", tag, result, msg));
        try {
            // A null msg is sent as an empty string. Without this the key would disappear, because
            // JSONObject.put with a null value removes the key.
            HandlerRegistry.sendEvent(new JSONObject().put("eventName", "LoginCheckResult").put("loginTag", tag)
                    .put("result", result).put("msg", msg == null ? "" : msg));
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
    }
}

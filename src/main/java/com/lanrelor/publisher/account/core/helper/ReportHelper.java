/*
 * Builds publisher-layer tracking events and passes them to HandlerRegistry. Plain events go as a
 * name string. Detailed ones go as a JSON object with "eventName" plus alternating key and value
 * arguments.
 */
package com.lanrelor.publisher.account.core.helper;

import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发行层打点：按事件名上报，经 HandlerRegistry 交给游戏层回调
 */
public class ReportHelper {

    public static void reportEvent(String eventName) {
        // Sends the bare name, without wrapping it in JSON.
        HandlerRegistry.sendEvent(eventName);
    }

    public static void reportEventFail(String eventName, int failReasonType, String failReason) {
        report(eventName, "failReasonType", failReasonType, "failReason", failReason);
    }

    /**
     * 登录结果：登录方式、注册方式、是否新用户、是否提示实名、是否绑定手机
     */
    public static void reportLogin(int loginType, int regType, int firstLogin, int remindVerify, int bindMobile) {
        // The login type is sent under the key "authType".
        report("LoginResult", "authType", loginType, "regType", regType, "firstLogin", firstLogin,
                "remindVerify", remindVerify, "bindMobile", bindMobile);
    }

    /**
     * 支付面板确认支付
     */
    public static void reportInfullConfirm(int infullType) {
        report("InfullConfirm", "infullType", infullType);
    }

    private static void report(String eventName, Object... params) {
        JSONObject event = new JSONObject();
        try {
            event.put("eventName", eventName);
            // Reads pairs, so an odd trailing key is dropped. For example, reportInfullConfirm(2)
            // gives {"eventName":"InfullConfirm","infullType":2}.
            for (int i = 0; i + 1 < params.length; i += 2) {
                // Each even-position argument must be a String key.
                event.put((String) params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            // Pairs written before the failure are kept, and the partial event is still sent.
            PublishLog.printStackTrace(e);
        }
        HandlerRegistry.sendEvent(event);
    }
}

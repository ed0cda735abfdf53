/*
 * Reports the SDK's own analytics events as custom events through OrionAPI. Specific helpers build
 * their parameter objects and pass through reportEvent, which drops blank names and adds the
 * current time. Failure details are added by failParams under the names from EventType. Role
 * events and the queue for events raised before initialisation are passed straight to
 * RoleEventTracker. getEventCallback adapts messages from the publishing layer into the same
 * reportEvent path.
 */
package com.lanrelor.reunion.core.helper;

import android.os.Handler;
import android.os.Message;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.roleevent.RoleEventTracker;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 自身的事件上报（Orion 自定义事件），角色事件及初始化前缓存的自定义事件交给 RoleEventTracker
 */
public class OrionHelper {

    /**
     * Queues the event for later sending with its original timestamp; reportCachedEvents sends the
     * queue.
     */
    public static void cacheCustomEvent(String eventName, long eventTime, JSONObject properties) {
        RoleEventTracker.queuePendingEvent(eventName, eventTime, properties);
    }

    public static boolean hasCachedEvents() {
        return RoleEventTracker.hasPendingEvents();
    }

    public static void reportCachedEvents() {
        RoleEventTracker.flushPendingEvents();
    }

    public static void reportRoleEvent(RoleEvent roleEvent, String roleId, String roleName, int roleLevel,
                                       String serverId, String serverName, String stage, long roleEventTime,
                                       long fightingCapacity, int vipLevel, JSONObject params) {
        RoleEventTracker.reportRoleEvent(roleEvent, roleId, roleName, roleLevel, serverId, serverName, stage,
                roleEventTime, fightingCapacity, vipLevel, params);
    }

    /**
     * 发行层的事件回调：msg.obj 为事件名，或带 eventName（其余键为参数）的 JSONObject
     */
    public static Handler.Callback getEventCallback() {
        // A new callback is made on each call; it handles only String or JSONObject payloads.
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof String) {
                    reportEvent((String) msg.obj);
                } else if (msg.obj instanceof JSONObject) {
                    JSONObject params = (JSONObject) msg.obj;
                    String eventName = params.optString("eventName");
                    // The name key is removed from the caller's object itself, so it is not also
                    // sent as a parameter; a missing name becomes an empty string and is dropped
                    // by reportEvent.
                    params.remove("eventName");
                    reportEvent(eventName, params);
                } else {
                    ReunionLog.warn(String.format("event callback ignored, what : %d", msg.what));
                    // Returning false lets the Handler fall back to its own handleMessage for
                    // messages this callback cannot read.
                    return false;
                }
                return true;
            }
        };
    }

    public static void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    public static void reportEvent(String eventName, JSONObject params) {
        // Blank names are logged and dropped instead of being sent.
        if (CommonUtil.isBlank(eventName)) {
            ReunionLog.error("reportEvent fail, eventName is null!");
            return;
        }
        // The timestamp is taken here, at send time, and null parameters become an empty object so
        // the report always has a parameter object.
        OrionAPI.reportCustomEvent(eventName, System.currentTimeMillis(), params == null ? new JSONObject() : params);
    }

    public static void reportFailEvent(String eventName, int failReasonType, String failReason) {
        // A new empty object carries only the two failure fields.
        reportEvent(eventName, failParams(new JSONObject(), failReasonType, failReason));
    }

    public static void reportInfullEvent(String eventName, int infullType, String productType, String productName,
                                         String productId, int count, int amount, int currencyType, String prePage,
                                         int failReasonType, int errorCode, String failReason) {
        JSONObject params = new JSONObject();
        try {
            params.put("infullType", infullType).put("productType", productType).put("productName", productName)
                    .put("productId", productId).put("count", count).put("amount", amount)
                    .put("currencyType", currencyType).put("prePage", prePage).put("errorCode", errorCode);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        // The failure fields are added only when failReason is not blank; errorCode is always
        // sent, even on success.
        reportEvent(eventName, CommonUtil.isBlank(failReason) ? params : failParams(params, failReasonType, failReason));
    }

    public static void reportLoginResponse() {
        reportEvent("LoginResponse");
    }

    public static void reportLoginSuccess() {
        reportEvent("LoginSuccess");
    }

    public static void reportLoginResult(int authType, int remindVerify, int regType, int bindMobile) {
        JSONObject params = new JSONObject();
        try {
            params.put("authType", authType).put("remindVerify", remindVerify).put("regType", regType)
                    .put("bindMobile", bindMobile);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEvent("LoginResult", params);
    }

    public static void reportLoginRequestError(int failReasonType, String failReason) {
        reportFailEvent("LoginRequestError", failReasonType, failReason);
    }

    public static void reportLoginResponseError(int failReasonType, String failReason) {
        reportFailEvent("LoginResponseError", failReasonType, failReason);
    }

    public static void reportLoginFailure(int authType, int regType, int failReasonType, String failReason) {
        JSONObject params = new JSONObject();
        try {
            params.put("authType", authType).put("regType", regType);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEvent("LoginFail", failParams(params, failReasonType, failReason));
    }

    public static void reportQuickAuthSuccess(int authId, int identityAuth) {
        JSONObject params = new JSONObject();
        try {
            params.put("authId", authId).put("identityAuth", identityAuth);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEvent("QuickAuthSuccess", params);
    }

    public static void reportQuickAuthFailure(int authId, int failReasonType, String failReason) {
        JSONObject params = new JSONObject();
        try {
            params.put("authId", authId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEvent("QuickAuthFail", failParams(params, failReasonType, failReason));
    }

    /**
     * Changes and returns the same object it is given, so callers may pass an object that already
     * holds other parameters.
     */
    private static JSONObject failParams(JSONObject params, int failReasonType, String failReason) {
        try {
            params.put(EventType.getParamName("FailReasonType"), failReasonType);
            params.put(EventType.getParamName("FailReason"), failReason);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return params;
    }
}

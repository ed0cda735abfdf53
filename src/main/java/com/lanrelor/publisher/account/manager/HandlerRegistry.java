/*
 * Keeps one static Handler.Callback and delivers each event to it asynchronously on the main
 * thread. Login and logout are sent as plain string events.
 */
package com.lanrelor.publisher.account.manager;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.publisher.utils.PublishLog;

/**
 * 游戏层注册的事件回调：发行层事件以 Message.obj(事件名，或带 eventName 的 JSONObject)在主线程交给它，
 * 由游戏层上报到 Orion。登录、登出也从这里通知。
 */
public class HandlerRegistry {
    private static Handler.Callback eventCallback;

    public static void register(Handler.Callback callback) {
        // A later register replaces the earlier callback; passing null stops delivery.
        eventCallback = callback;
    }

    public static void sendEvent(Object event) {
        // The field is read once into a local, so the check and the use see the same callback even
        // if register() runs in between.
        Handler.Callback callback = eventCallback;
        if (callback == null) {
            PublishLog.warn("sendEvent skipped, event callback is not registered : " + event);
            return;
        }
        // A new main-looper Handler wraps the callback for each event. The event travels in
        // Message.obj with what 0, and sendEvent returns before the callback runs.
        new Handler(Looper.getMainLooper(), callback).obtainMessage(0, event).sendToTarget();
    }

    public static void onLogin() {
        sendEvent("GaiaLogin");
    }

    public static void onLogout() {
        sendEvent("GaiaLogout");
    }
}

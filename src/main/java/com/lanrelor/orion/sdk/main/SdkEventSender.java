/*
 * Entry point for sending an event. The builder produces the final JSON, SdkCore stamps on
 * session, app, channel, ad and device data, and the result is queued on the event thread.
 */
package com.lanrelor.orion.sdk.main;

import org.json.JSONObject;

import com.lanrelor.orion.hx.event.EventBuilder;
import com.lanrelor.orion.hx.event.LogEvent;

/**
 * 外层发送事件调用入口函数
 */
public class SdkEventSender {


    public static void sendEvent(String eventName, long eventTime, EventBuilder systemBuilder, JSONObject event) {
        JSONObject data = systemBuilder.build(event);//最终事件内容拼接
        LogEvent logEvent = SdkCore.createEventAttr(eventName, data, eventTime);
        HandlerThreadManager.postEvent(logEvent);
    }


}

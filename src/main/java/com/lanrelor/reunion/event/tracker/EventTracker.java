/*
 * Reports an SDK flow result as a named event through OrionHelper. The integer code selects the
 * EventCode name, and an optional JSON string becomes the event's parameters, with eventCode added
 * to them.
 */
package com.lanrelor.reunion.event.tracker;

import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.event.EventCode;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按事件码上报流程结果（Orion 自定义事件），detailJson 的键作为事件参数
 */
public class EventTracker {

    public static void onComplete(int code) {
        onComplete(code, null);
    }

    /**
     * Example: onComplete(302, "{\"url\":\"a\"}") reports "OpenWebViewFail" with {url:"a",
     * eventCode:302}. For an unknown code, the error is logged and nothing is reported.
     */
    public static void onComplete(int code, String detailJson) {
        EventCode eventCode = EventCode.valueOf(code);
        if (eventCode == null) {
            ReunionLog.error(String.format("EventTracker onComplete fail, unknown code : %d", code));
            return;
        }
        JSONObject params = new JSONObject();
        // If detailJson fails to parse, params stays empty and the eventCode put is skipped, but
        // the event is still reported under its name.
        try {
            if (CommonUtil.isNotBlank(detailJson)) {
                params = new JSONObject(detailJson);
            }
            params.put("eventCode", code);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionHelper.reportEvent(eventCode.getEventName(), params);
    }
}

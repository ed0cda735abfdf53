/*
 * Pairs each integer event code with the event name used when reporting it. EventTracker turns an
 * incoming code into its name through valueOf(int), so a code that is missing here cannot be
 * reported.
 */
package com.lanrelor.reunion.event;

/**
 * SDK 内部流程的结果事件：事件码与上报的事件名
 */
public enum EventCode {
    OPEN_WEBVIEW_SUCCESS(301, "OpenWebViewSuccess"),
    OPEN_WEBVIEW_FAIL(302, "OpenWebViewFail"),
    WEBVIEW_BACK(303, "WebViewBack"),
    DELETE_USER_SUCCRSS(401, "DeleteUserSuccess"),
    DELETE_USER_FAIL(402, "DeleteUserFail");

    private final int code;
    private final String eventName;

    EventCode(int code, String eventName) {
        this.code = code;
        this.eventName = eventName;
    }

    public int getCode() {
        return code;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Scans values() one by one and returns null for an unlisted code such as 500, which callers
     * must check. This overloads the built-in valueOf(String) rather than replacing it.
     */
    public static EventCode valueOf(int code) {
        for (EventCode eventCode : values()) {
            if (eventCode.code == code) {
                return eventCode;
            }
        }
        return null;
    }
}

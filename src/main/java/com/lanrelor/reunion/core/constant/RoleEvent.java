/*
 * Role lifecycle events, each carrying the event-name string reported for it; a level change is
 * reported under roleSet.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 角色事件
 */
public enum RoleEvent {
    CREATE_ROLE("createRole"),
    LOGIN("roleLogin"),
    LOGOUT("roleLogout"),
    LEVEL_UP("roleSet");

    private String eventName;

    RoleEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}

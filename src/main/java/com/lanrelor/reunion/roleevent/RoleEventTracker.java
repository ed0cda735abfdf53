/*
 * Reports player role events to the Orion analytics API and holds custom events in a static queue
 * until they can be sent. reportRoleEvent merges the role fields into one JSON object, records the
 * role with ReportAPI, then picks the Orion call by event type. queuePendingEvent adds to the
 * queue, hasPendingEvents tests it, and flushPendingEvents empties it by reporting each entry as a
 * custom event in insertion order.
 */
package com.lanrelor.reunion.roleevent;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.orion.ReportAPI;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class RoleEventTracker {
    /**
     * Null until the first event is queued and set back to null by a flush; both null and an empty
     * list read as no pending events.
     */
    private static List<PendingEvent> pendingEvents;

    public static void flushPendingEvents() {
        if (pendingEvents != null && !pendingEvents.isEmpty()) {
            // The queue is copied and cleared before reporting, so events queued while the loop
            // runs land in a fresh list for the next flush instead of altering the list being
            // iterated.
            List<PendingEvent> events = new LinkedList(pendingEvents);
            pendingEvents = null;
            for (PendingEvent event : events) {
                OrionAPI.reportCustomEvent(event.getName(), event.getTime(), event.getParams());
            }
        }
    }

    public static void reportRoleEvent(RoleEvent roleEvent, String roleId, String roleName, int roleLevel,
                                       String serverId, String serverName, String stage,
                                       long roleEventTime, long fightingCapacity,
                                       int vipLevel, JSONObject params) {
        try {
            JSONObject roleInfo;
            if (params == null) {
                roleInfo = new JSONObject();
            } else {
                // A caller-supplied object is filled in place, so the caller's params gain these
                // keys and any same-named keys it already had are overwritten.
                roleInfo = params;
            }
            roleInfo.put("RoleEvent", roleEvent.getEventName());
            roleInfo.put("RoleId", roleId);
            roleInfo.put("RoleName", roleName);
            roleInfo.put("RoleLevel", roleLevel);
            roleInfo.put("ServerId", serverId);
            roleInfo.put("ServerName", serverName);
            roleInfo.put("Stage", stage);
            roleInfo.put("RoleEventTime", roleEventTime);
            roleInfo.put("FightingCapacity", fightingCapacity);
            roleInfo.put("VipLevel", vipLevel);

            ReportAPI.setRoleInfo(roleId, roleName);

            // Only these four events go to Orion as role events; any other event is sent through
            // OrionHelper under "RoleEvent".
            if (RoleEvent.CREATE_ROLE == roleEvent) {
                OrionAPI.reportCreateRoleEvent(roleId, roleName, roleEventTime, roleInfo);
            } else if (RoleEvent.LOGIN == roleEvent) {
                OrionAPI.reportRoleLoginEvent(roleId, roleName, roleEventTime, roleInfo);
            } else if (RoleEvent.LOGOUT == roleEvent) {
                OrionAPI.reportRoleLogoutEvent(roleEventTime, roleInfo);
            } else if (RoleEvent.LEVEL_UP == roleEvent) {
                OrionAPI.reportRoleSetEvent(roleEventTime, roleInfo);
            } else {
                OrionHelper.reportEvent("RoleEvent", roleInfo);
            }
        } catch (Exception e) {
            // Any failure, including a null roleEvent, is logged here and not rethrown, so callers
            // cannot tell whether the report went out.
            ReunionLog.printStackTrace(e);
        }
    }

    public static void queuePendingEvent(String eventName, long time, JSONObject params) {
        if (pendingEvents == null) {
            pendingEvents = new LinkedList();
        }
        pendingEvents.add(new PendingEvent(eventName, time, params));
    }

    public static boolean hasPendingEvents() {
        return pendingEvents != null && !pendingEvents.isEmpty();
    }

    /**
     * Holds one queued custom event's name, time and params exactly as passed, for
     * flushPendingEvents to replay later.
     */
    public static class PendingEvent {
        private String name;
        private long time;
        private JSONObject params;

        public PendingEvent(String name, long time, JSONObject params) {
            this.name = name;
            this.time = time;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public JSONObject getParams() {
            return params;
        }
    }
}

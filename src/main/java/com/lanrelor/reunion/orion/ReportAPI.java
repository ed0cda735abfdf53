/*
 * Public entry points for reporting. reportCustomEvent checks its arguments, tags the extra info
 * with its source and passes it to OrionAPI. The user and role setters forward their values to
 * OrionAPI or SdkCore.
 */
package com.lanrelor.reunion.orion;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.orion.sdk.main.SdkCore;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAPI {
    // 标记事件来源
    private static JSONObject addSourceTag(JSONObject extraInfo) {
        if (extraInfo == null) {
            extraInfo = new JSONObject();
        }
        try {
            extraInfo.put("pubEventSource", "gaia");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return extraInfo;
    }

    private static void checkTime(long tick, String funName) {
        if (!isValidTimestamp(tick)) {
            throw new RuntimeException(String.format("time : %d is invalid, eventName : %s", tick, funName));
        }
    }

    /**
     * Accepts only positive values with exactly 13 decimal digits, i.e. 1000000000000 to
     * 9999999999999. For example, 1234567890123 passes, while the 10-digit 1234567890 fails.
     */
    private static boolean isValidTimestamp(long timestamp) {
        if (timestamp < 1) {
            return false;
        }
        return String.valueOf(timestamp).length() == 13;
    }

    /**
     * 自定义事件
     *
     * @param extEventName 自定义事件名称
     * @param millisecond  事件时间戳,13位毫秒数
     * @param extInfo      扩展信息
     */
    public static void reportCustomEvent(String extEventName, long millisecond, JSONObject extInfo) {
        // The timestamp is checked before the name. Validation failures and any exception from
        // OrionAPI are caught and logged with the event name, so the caller gets no exception and
        // the event is not reported.
        try {
            checkTime(millisecond, extEventName);
            if (StringHelper.isRealEmpty(extEventName)) {
                throw new RuntimeException("custom eventName isEmpty.");
            }
            final JSONObject finalExtInfo = addSourceTag(extInfo);
            OrionAPI.reportCustomEvent(extEventName, millisecond, finalExtInfo);
        } catch (Exception e) {
            ReunionLog.error(String.format("report custom event param error, %s, eventName : %s", e.getMessage(),
                    extEventName));
        }
    }

    /**
     * 设置cp用户id
     */
    public static void setCpUserId(int cpUserId) {
        // Forwarded to OrionAPI without validation or exception handling.
        OrionAPI.setCpUserId(cpUserId);
    }

    /**
     * 发行渠道-平台用户id
     *
     * @param pubId      平台用户id
     * @param channelKey 具体发行平台
     */
    public static void setPublishPlatformUserInfo(String pubId, int channelKey) {
        OrionAPI.setPublishPlatformUserInfo(pubId, channelKey);
    }

    /**
     * 设置当前区服及角色信息
     *
     * @param roleId   cp角色ID
     * @param roleName cp角色名字
     */
    public static void setRoleInfo(String roleId, String roleName) {
        // Unlike the other setters, this one catches and logs exceptions from SdkCore.setUserIds.
        try {
            SdkCore.setUserIds(roleId, roleName);
        } catch (Exception e) {
            ReunionLog.error(String.format("setRoleInfo param error, %s", e.getMessage()));
        }
    }
}

/*
 * Holds one permission entry for the privacy dialog, built only by parse from JSON object text.
 * There are no setters, so the three fields are fixed once parse returns.
 */
package com.lanrelor.reunion.config;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 隐私弹框里列出的一项应用权限：名称、用途说明、图标（drawable 名）
 * JSON：{"name": "...", "desc": "...", "iconName": "..."}
 */
public class AppPermissionConfig implements Serializable {
    private String name;
    private String desc;
    private String iconName;

    /** 不是合法 JSON 对象时返回 null */
    public static AppPermissionConfig parse(String json) {
        if (json == null) return null;
        try {
            JSONObject j = new JSONObject(json);
            AppPermissionConfig config = new AppPermissionConfig();
            // optString turns missing keys into "", so "{}" parses to an object with three empty
            // strings rather than nulls.
            config.name = j.optString("name");
            config.desc = j.optString("desc");
            config.iconName = j.optString("iconName");
            return config;
        } catch (JSONException e) {
            ReunionLog.error("AppPermissionConfig parse fail : " + json);
            return null;
        }
    }

    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getIconName() { return iconName; }
}

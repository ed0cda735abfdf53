/*
 * Converts one TapTap achievement between the SDK's snake_case JSON and the camelCase JSON handed
 * to the game: originalJsonToObject reads it in, toJson writes it out, and getters expose the
 * fields in between. Only achievement_id is required; every other field falls back to an empty
 * string, 0 or false.
 */
package com.lanrelor.publisher.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TapTap 成就信息(成就定义与当前用户进度)
 */
public class TapAchievementBean {
    private String achievementId;
    private String displayId;
    private String title;
    private String subTitle;
    private String iconUrl;
    private int achievementType;
    private boolean hide;
    private int countStep;
    private int currentStep;
    private boolean fullReached;
    private long reachedTime;

    /**
     * 由 TapTap SDK 成就对象的 JSON(TapAchievementBean.toJson，下划线键名)生成
     */
    public static TapAchievementBean originalJsonToObject(String json) throws JSONException {
        JSONObject j = new JSONObject(json);
        TapAchievementBean bean = new TapAchievementBean();
        // getString throws JSONException when achievement_id is missing, so a record without an id
        // is rejected rather than built half-empty.
        bean.achievementId = j.getString("achievement_id");
        bean.displayId = j.optString("display_id");
        bean.title = j.optString("achievement_title");
        bean.subTitle = j.optString("achievement_sub_title");
        bean.iconUrl = j.optString("achievement_icon");
        bean.achievementType = j.optInt("achievement_type");
        bean.hide = j.optBoolean("is_hide");
        bean.countStep = j.optInt("count_step");
        bean.currentStep = j.optInt("current_step");
        bean.fullReached = j.optBoolean("full_reached");
        // A missing reached_time leaves 0.
        bean.reachedTime = j.optLong("reached_time");
        return bean;
    }

    /**
     * 发给游戏的 JSON(驼峰键名)，聚合层的 TapAchievementBean 由它生成
     */
    public String toJson() {
        JSONObject j = new JSONObject();
        try {
            // is_hide becomes isHide and full_reached becomes isFullReached; the other keys drop
            // the underscores and take camel case.
            j.put("achievementId", achievementId).put("displayId", displayId).put("achievementTitle", title)
                    .put("achievementSubTitle", subTitle).put("achievementIcon", iconUrl)
                    .put("achievementType", achievementType).put("isHide", hide).put("countStep", countStep)
                    .put("currentStep", currentStep).put("isFullReached", fullReached).put("reachedTime", reachedTime);
        } catch (JSONException e) {
            // Turned into an unchecked exception, so toJson declares no checked one.
            throw new IllegalStateException(e);
        }
        return j.toString();
    }

    public String getAchievementId() { return achievementId; }
    public String getDisplayId() { return displayId; }
    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getIconUrl() { return iconUrl; }
    public int getAchievementType() { return achievementType; }
    public boolean isHide() { return hide; }
    public int getCountStep() { return countStep; }
    public int getCurrentStep() { return currentStep; }
    public boolean isFullReached() { return fullReached; }
    public long getReachedTime() { return reachedTime; }
}

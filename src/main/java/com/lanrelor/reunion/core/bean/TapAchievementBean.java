/*
 * Builds an achievement definition together with the current user's progress from JSON text
 * through originalJsonToObject. There is no constructor that takes values and there are no
 * setters, so that method is the only way to fill an instance.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TapTap 成就信息(成就定义与当前用户进度)，键名与发行SDK的 TapAchievementBean.toJson() 相同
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

    public static TapAchievementBean originalJsonToObject(String json) throws JSONException {
        JSONObject j = new JSONObject(json);
        TapAchievementBean bean = new TapAchievementBean();
        // achievementId is the only required key. getString throws JSONException when it is
        // missing, and that exception reaches the caller, as does the one for text that is not a
        // JSON object.
        bean.achievementId = j.getString("achievementId");
        bean.displayId = j.optString("displayId");
        // Several JSON keys differ from the field names: achievementTitle, achievementSubTitle,
        // achievementIcon, isHide and isFullReached. Any optional key that is absent becomes "", 0
        // or false.
        bean.title = j.optString("achievementTitle");
        bean.subTitle = j.optString("achievementSubTitle");
        bean.iconUrl = j.optString("achievementIcon");
        bean.achievementType = j.optInt("achievementType");
        bean.hide = j.optBoolean("isHide");
        bean.countStep = j.optInt("countStep");
        bean.currentStep = j.optInt("currentStep");
        bean.fullReached = j.optBoolean("isFullReached");
        bean.reachedTime = j.optLong("reachedTime");
        return bean;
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

// Stand-in for the TapTap achievement SDK (com.tds.achievement): one achievement and the player's progress.
package com.tds.achievement;

import org.json.JSONException;
import org.json.JSONObject;

public class TapAchievementBean {
    public final String achievementId;
    public int currentSteps;
    public boolean fullReached;
    public long reachedTime;

    public TapAchievementBean(String achievementId) {
        this.achievementId = achievementId;
    }

    public String toJson() {
        try {
            return new JSONObject().put("achievement_id", achievementId).put("current_step", currentSteps)
                    .put("full_reached", fullReached).put("reached_time", reachedTime).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

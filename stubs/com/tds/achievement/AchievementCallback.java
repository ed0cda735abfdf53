// Stand-in for the TapTap achievement SDK (com.tds.achievement): achievement events.
package com.tds.achievement;

public interface AchievementCallback {
    void onAchievementSDKInitSuccess();

    void onAchievementSDKInitFail(AchievementException e);

    void onAchievementStatusUpdate(TapAchievementBean bean, AchievementException e);
}

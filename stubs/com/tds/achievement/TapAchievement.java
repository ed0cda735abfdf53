// Stand-in for the TapTap achievement SDK (com.tds.achievement.TapAchievement): achievements are made when first
// touched and kept in process memory; a step count of 100 or more, or reach(), marks one reached.
package com.tds.achievement;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TapAchievement {
    private static final int FULL_STEPS = 100;
    private static final Map<String, TapAchievementBean> BEANS = new LinkedHashMap<>();
    private static AchievementCallback callback;
    private static boolean dataReady;
    private static boolean showToast = true;

    public static void registerCallback(AchievementCallback cb) {
        callback = cb;
    }

    public static void initData() {
        dataReady = true;
        final AchievementCallback cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(cb::onAchievementSDKInitSuccess);
        }
    }

    public static void showAchievementPage() {
        android.util.Log.d("TapAchievement", "achievement page: " + BEANS.size() + " achievements");
    }

    public static void reach(String id) {
        update(id, FULL_STEPS, false);
    }

    public static void growSteps(String id, int steps) {
        update(id, steps, true);
    }

    public static void makeSteps(String id, int steps) {
        update(id, steps, false);
    }

    private static synchronized void update(String id, int steps, boolean add) {
        if (!dataReady) {
            if (callback != null) {
                callback.onAchievementStatusUpdate(null, new AchievementException(80030, "achievement data not init"));
            }
            return;
        }
        TapAchievementBean bean = BEANS.get(id);
        if (bean == null) {
            bean = new TapAchievementBean(id);
            BEANS.put(id, bean);
        }
        if (bean.fullReached) {
            return;
        }
        bean.currentSteps = Math.min(FULL_STEPS, add ? bean.currentSteps + steps : Math.max(bean.currentSteps, steps));
        if (bean.currentSteps >= FULL_STEPS) {
            bean.fullReached = true;
            bean.reachedTime = System.currentTimeMillis();
        }
        if (callback != null) {
            callback.onAchievementStatusUpdate(bean, null);
        }
    }

    public static void setShowToast(boolean show) {
        showToast = show;
    }

    public static synchronized List<TapAchievementBean> getLocalAllAchievementList() {
        return new ArrayList<>(BEANS.values());
    }

    public static synchronized List<TapAchievementBean> getLocalUserAchievementList() {
        List<TapAchievementBean> list = new ArrayList<>();
        for (TapAchievementBean b : BEANS.values()) {
            if (b.currentSteps > 0) {
                list.add(b);
            }
        }
        return list;
    }
}

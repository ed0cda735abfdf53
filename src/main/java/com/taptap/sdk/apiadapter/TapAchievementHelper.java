/*
 * Wraps the TapTap achievement SDK in a process-wide singleton. Construction registers the SDK
 * callback before it starts data initialization, so the init result reaches that callback. The
 * callback records the outcome in mAchieveDataInit and forwards it to any listener stored earlier
 * through initAchieveData. A listener stored after the result has arrived is not told, so callers
 * can check hasAchieveDataInit instead. The remaining methods pass achievement calls through, and
 * the list getters convert SDK beans to publisher beans via JSON.
 */
package com.taptap.sdk.apiadapter;

import com.lanrelor.publisher.core.listener.taptap.TapAchieveInitDataListener;
import com.lanrelor.publisher.utils.PublishLog;
import com.tds.achievement.AchievementCallback;
import com.tds.achievement.AchievementException;
import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * TapTap成就
 *
 */
public class TapAchievementHelper {
    /**
     * True only after the SDK reports init success; a reported failure resets it to false.
     */
    private boolean mAchieveDataInit;
    public boolean hasAchieveDataInit(){
        return mAchieveDataInit;
    }

    /**
     * Means construction ran without an exception, not that achievement data is loaded;
     * mAchieveDataInit tracks that.
     */
    private static boolean mInitedFlag;//是否初始化过

    private static TapAchievementHelper mAchievementHelper;

    /**
     * Holds only one listener; each call to initAchieveData with a listener replaces the previous
     * one.
     */
    private TapAchieveInitDataListener mAchieveInitDataListener;


    public static void init() {
        // Locking on the class gives only one helper even when init is called concurrently.
        synchronized (TapAchievementHelper.class) {
            if (mAchievementHelper == null) {
                mAchievementHelper = new TapAchievementHelper();
            }
        }
    }

    public TapAchievementHelper() {
        try {
            initCallBack();
            // Passing null is what makes initAchieveData call TapAchievement.initData, and this
            // runs after the callback above is registered.
            initAchieveData(null);
            mInitedFlag = true;
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    private void initCallBack() {
        TapAchievement.registerCallback(new AchievementCallback() {
            @Override
            public void onAchievementSDKInitSuccess() {
                mAchieveDataInit = true;
                if(mAchieveInitDataListener != null){
                    mAchieveInitDataListener.onSuccess();
                }
            }

            @Override
            public void onAchievementSDKInitFail(AchievementException e) {
                mAchieveDataInit = false;
                if(mAchieveInitDataListener != null){
                    // Forwards the SDK error code and the exception's JSON form.
                    mAchieveInitDataListener.onError(e.errorCode ,e.toJSON());
                }
            }

            @Override
            public void onAchievementStatusUpdate(TapAchievementBean taptapAchievementBean, AchievementException e) {

            }
        });

    }

    public static TapAchievementHelper getInstance() {
        return mAchievementHelper;
    }

    /**
     * TapTapSDK是否初始化完成
     */
    public static boolean isInitFlag() {
        return mInitedFlag;
    }


    /********************************* TapTap 成就 ******************************************/
    /**
     * 初始化成就；传入监听时只记录监听，不重新初始化
     */
    public void initAchieveData(TapAchieveInitDataListener listener){
        // Calling with null is the only path that triggers TapAchievement.initData again.
        if(listener != null){
            mAchieveInitDataListener = listener;
            return;
        }
        TapAchievement.initData();
    }
    public void showAchievementPage(){
        TapAchievement.showAchievementPage();
    }

    /**
     * 达成成就
     * @param achievementId
     */
    public void reachAchieve(String achievementId){
        TapAchievement.reach(achievementId);
    }

    /**
     * 增长成就步进值
     * @param achievementId
     * @param step
     */
    public void growSteps(String achievementId , int step){
        TapAchievement.growSteps(achievementId , step);
    }



    /**
     * 设置成就步进值
     * @param achievementId
     * @param totalSteps
     */
    public void makeSteps(String achievementId , int totalSteps){
        TapAchievement.makeSteps(achievementId , totalSteps);
    }

    /**
     * 设置成就 tap 内部弹窗
     * @param showToast
     */
    public void setAchieveToast(boolean showToast){
        TapAchievement.setShowToast(showToast);
    }

    /**
     * 获取本地所有成就
     */
    public List<com.lanrelor.publisher.core.bean.TapAchievementBean> getLocalAllAchievementList(){
        List<TapAchievementBean> localAllAchievementList = TapAchievement.getLocalAllAchievementList();
        return getGaiaTapAchievements(localAllAchievementList);
    }

    /**
     * 获取用户成就
     */
    public List<com.lanrelor.publisher.core.bean.TapAchievementBean> getLocalUserAchievementList(){
        List<TapAchievementBean> localUserAchievementList = TapAchievement.getLocalUserAchievementList();

        return getGaiaTapAchievements(localUserAchievementList);
    }

    private static List<com.lanrelor.publisher.core.bean.TapAchievementBean> getGaiaTapAchievements(List<TapAchievementBean> achievementList) {
        List<com.lanrelor.publisher.core.bean.TapAchievementBean> gaiaList = new ArrayList<>();
        // Null or empty input yields a new empty list, never null.
        if (achievementList == null || achievementList.size() == 0)
            return gaiaList;
        // Null entries are skipped, and entries whose JSON conversion throws are logged and
        // dropped, so the result can be shorter than the input. For example, three beans with one
        // null and one that fails conversion give a one-item list.
        for (TapAchievementBean achievementBean : achievementList) {
            if (achievementBean == null) {
                continue;
            }
            try {
                com.lanrelor.publisher.core.bean.TapAchievementBean gaiaAchi = com.lanrelor.publisher.core.bean.TapAchievementBean.originalJsonToObject(achievementBean.toJson());
                gaiaList.add(gaiaAchi);
            } catch (JSONException e) {
                PublishLog.printStackTrace(e);
            }
        }
        return gaiaList;
    }
}

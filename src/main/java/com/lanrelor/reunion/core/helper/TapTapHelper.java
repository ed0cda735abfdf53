/*
 * Connects game calls for TapTap achievements and accounts to the channel user adapter. Inputs are
 * put in static fields, the adapter is asked for a FuncType, and the adapter reads the inputs and
 * writes results back through the setters. The query methods reset their result field, call the
 * adapter, and read the field right away, so they give real data only if the adapter writes back
 * during callFunction. Listeners are kept for the adapter to call later.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * TapTap 成就与账号功能：参数存在这里，渠道适配器处理对应的 FuncType 时读取参数并把结果写回
 */
public class TapTapHelper {

    private static String achievementId;
    private static int steps;
    private static boolean achieveToast;
    private static List<TapAchievementBean> achievementList;
    private static boolean bindTapAccountStatus;
    private static boolean tapTapInstalled;
    private static ReunionBindTapAccountListener bindTapAccountListener;
    private static TapUpdateGameListener updateGameListener;

    /**
     * Before init there is no adapter factory, so the call is logged and skipped; query methods
     * then return their reset defaults.
     */
    private static boolean callFunction(Activity activity, FuncType funcType) {
        if (ReunionSDK.getAdapterFactory() == null) {
            ReunionLog.error(String.format("%s fail, SDK has not init !", funcType));
            return false;
        }
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, funcType);
        return true;
    }

    public static void bindTapAccount(Activity activity, ReunionBindTapAccountListener listener) {
        bindTapAccountListener = listener;
        callFunction(activity, FuncType.BIND_TAP_APP_ACCOUNT);
    }

    public static List<TapAchievementBean> getAllAchievementList() {
        return loadAchievements(FuncType.GET_LOCAL_ALL_ACHIEVEMENTS);
    }

    public static List<TapAchievementBean> getUserAchievementList() {
        return loadAchievements(FuncType.GET_LOCAL_USER_ACHIEVEMENTS);
    }

    private static List<TapAchievementBean> loadAchievements(FuncType funcType) {
        // A new empty list is put in place before each query, so if the adapter sets nothing the
        // caller gets an empty list rather than the previous result.
        achievementList = new ArrayList<>();
        // No activity is passed for achievement queries; the adapter has to work without one.
        callFunction(null, funcType);
        return achievementList;
    }

    public static boolean getBindTapAccountStatus() {
        // Reset first, so a missing adapter or a missing write-back reads as not bound.
        bindTapAccountStatus = false;
        callFunction(null, FuncType.GET_BIND_TAP_ACCOUNT_STATUS);
        return bindTapAccountStatus;
    }

    public static void growSteps(String id, int stepsNum) {
        // The id and step count are read by the adapter while it handles GROW_STEPS or MAKE_STEPS,
        // so they must be set before the call.
        achievementId = id;
        steps = stepsNum;
        callFunction(null, FuncType.GROW_STEPS);
    }

    public static void makeSteps(String id, int stepsNum) {
        achievementId = id;
        steps = stepsNum;
        callFunction(null, FuncType.MAKE_STEPS);
    }

    public static void reachAchieve(String id) {
        achievementId = id;
        callFunction(null, FuncType.REACH_ACHIEVE);
    }

    public static void setAchieveToast(boolean enabled) {
        achieveToast = enabled;
        callFunction(null, FuncType.SET_ACHIEVE_TOAST);
    }

    public static void showAchievementPage() {
        callFunction(null, FuncType.SHOW_ACHIEVEMENT_PAGE);
    }

    public static boolean isTapTapInstalled(Activity activity) {
        // Reset first, so a missing adapter reads as not installed.
        tapTapInstalled = false;
        callFunction(activity, FuncType.GET_IS_TAP_CLIENT_INSTALLED);
        return tapTapInstalled;
    }

    public static void updateGame(Activity activity, TapUpdateGameListener listener) {
        updateGameListener = listener;
        callFunction(activity, FuncType.TAP_UPDATE_GAME);
    }

    public static String getAchievementId() {
        return achievementId;
    }

    public static int getSteps() {
        return steps;
    }

    public static boolean isAchieveToast() {
        return achieveToast;
    }

    public static void setAchievementList(List<TapAchievementBean> list) {
        // A null from the adapter is ignored, keeping the empty list set by loadAchievements.
        if (list != null) {
            achievementList = list;
        }
    }

    public static void setBindTapAccountStatus(boolean status) {
        bindTapAccountStatus = status;
    }

    public static void setTapTapInstalled(boolean installed) {
        tapTapInstalled = installed;
    }

    public static ReunionBindTapAccountListener getBindTapAccountListener() {
        return bindTapAccountListener;
    }

    public static TapUpdateGameListener getUpdateGameListener() {
        return updateGameListener;
    }
}

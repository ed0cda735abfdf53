/*
 * Starts the app-store review or update page through the channel user adapter. Because
 * callFunction takes only an activity and a function type, the listener, package name and extra
 * parameters go into static fields first, and the adapter reads them back through the getters
 * while it handles the call. Each open call overwrites the values left by the one before.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.listener.ReunionListener;

import org.json.JSONObject;

/**
 * 应用商店的评价页与更新页：参数存在这里，渠道适配器处理 OPEN_REVIEW_IN_APP_STORE / OPEN_UPDATE_IN_APP_STORE 时读取
 */
public class AppStoreHelper {

    private static ReunionListener storeListener;
    private static String packageName;
    private static JSONObject extraParams;

    public static void openReview(Activity activity, ReunionListener listener, String pkgName, JSONObject extra) {
        storeListener = listener;
        packageName = pkgName;
        extraParams = extra;
        // The fields must be set before this call because the adapter reads them while it handles
        // the function type.
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.OPEN_REVIEW_IN_APP_STORE);
    }

    public static void openUpdate(Activity activity, ReunionListener listener) {
        storeListener = listener;
        // An update always targets the running app's own package, and the extras are cleared so
        // values from an earlier review request are not reused.
        packageName = activity.getPackageName();
        extraParams = null;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.OPEN_UPDATE_IN_APP_STORE);
    }

    public static ReunionListener getStoreListener() {
        return storeListener;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static JSONObject getExtraParams() {
        return extraParams;
    }
}

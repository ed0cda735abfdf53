/*
 * Forwards crash-reporting calls to one adapter stored in a static field. initBugly must run
 * first. It returns quietly when no app id is configured; otherwise it loads the adapter class by
 * name, stores an instance of it and initializes it. Every other method first calls checkAdapter,
 * which logs an error and turns the call into a no-op while no adapter is stored.
 */
package com.lanrelor.reunion.crash;

import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.thirdparty.apiadapter.IBuglyAdapter;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

public class BuglyBridge {

    /**
     * Null until initBugly has created an adapter.
     */
    private static IBuglyAdapter buglyAdapter;

    /**
     * 设置 bugly user id
     *
     * @param userId 玩家 id
     */
    public static void setUserId(int userId) {
        if (!checkAdapter("setUserId")) {
            return;
        }

        // The numeric id is passed on as its decimal string.
        buglyAdapter.setUserId(String.valueOf(userId));
    }

    /**
     * 设置 bugly 场景 Tag
     *
     * @param context 环境 上下文
     * @param sceneId 场景 id
     */
    public static void setUserSceneTag(Context context, int sceneId) {
        if (!checkAdapter("setUserSceneTag")) {
            return;
        }

        buglyAdapter.setUserSceneTag(context, sceneId);
    }

    /**
     * 检测 AppId ，并初始化 bugly
     *
     * @param context 环境 上下文
     * @param config  sdk 配置
     */
    public static void initBugly(Context context, ReunionConfig config) {
        try {
            if (CommonUtil.isBlank(AppInfoHelper.getBuglyAppId())) {
                return;
            }

            // Loading the class by name lets the app run without the adapter class; a missing
            // class throws ClassNotFoundException, which the catch below logs.
            Class<?> clz = Class.forName("com.lanrelor.reunion.thirdparty.apiadapter.bugly.BuglyAdapter");
            IBuglyAdapter adapter = (IBuglyAdapter) clz.newInstance();
            if (adapter == null) {
                ReunionLog.error("initBuglySDK fail, buglyAdapter is not exists!");
                return;
            }

            // The field is set before init runs, so if init throws, the exception is logged and
            // the adapter stays stored.
            buglyAdapter = adapter;
            buglyAdapter.init(context, config);
        } catch (Exception e) {
            ReunionLog.error("initBuglySDK fail, error exception:" + e.getMessage());
        }
    }

    /**
     * 设置 bugly 上传的用户数据
     *
     * @param context 环境 上下文
     * @param id      key
     * @param value   value
     */
    public static void putUserData(Context context, String id, String value) {
        if (!checkAdapter("putUserData")) {
            return;
        }

        buglyAdapter.putUserData(context, id, value);
    }

    /**
     * Triggers a test crash of the given type; any other value, including null, does nothing.
     */
    public static void testCrash(CrashType crash) {
        if (!checkAdapter("testCrash")) {
            return;
        }

        if (CrashType.JAVA_CRASH == crash) {
            buglyAdapter.testJavaCrash();
        } else if (CrashType.ANR_CRASH == crash) {
            buglyAdapter.testAnrCrash();
        } else if (CrashType.NATIVE_CRASH == crash) {
            buglyAdapter.testNativeCrash();
        }
    }

    /**
     * Returns whether an adapter is stored; if none is, it logs methodName so the caller can
     * return early.
     */
    private static boolean checkAdapter(String methodName) {
        if (buglyAdapter != null) {
            return true;
        }

        String errorMsg = String.format("%s fail, buglyAdapter is not exists, please init sdk first !", methodName);
        ReunionLog.error(errorMsg);
        return false;
    }
}

/*
 * Forwards each IBuglyAdapter call straight to the static CrashReport API of the Bugly library;
 * the adapter itself keeps no state.
 */
package com.lanrelor.reunion.thirdparty.apiadapter.bugly;

import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.thirdparty.apiadapter.IBuglyAdapter;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 适配，BuglyBridge.initBugly 通过反射创建
 */
public class BuglyAdapter implements IBuglyAdapter {

    @Override
    public void init(Context context, ReunionConfig config) {
        // Passes the application context rather than the one given. The debug flag is on only when
        // config is non-null and printLog() is true, so a null config initializes without debug
        // output.
        CrashReport.initCrashReport(context.getApplicationContext(), AppInfoHelper.getBuglyAppId(),
                config != null && config.printLog());
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void setUserSceneTag(Context context, int sceneId) {
        CrashReport.setUserSceneTag(context, sceneId);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    @Override
    public void testJavaCrash() {
        CrashReport.testJavaCrash();
    }

    @Override
    public void testAnrCrash() {
        CrashReport.testANRCrash();
    }

    @Override
    public void testNativeCrash() {
        CrashReport.testNativeCrash();
    }
}

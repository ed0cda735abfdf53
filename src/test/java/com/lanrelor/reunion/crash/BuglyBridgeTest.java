/*
 * Checks that BuglyBridge starts crash reporting when the app config carries a Bugly app id, and
 * that user id, user data and test crashes then reach CrashReport. tearDown resets AppInfoHelper
 * with nulls, so the Bugly id does not leak into later tests that share its static app info.
 */
package com.lanrelor.reunion.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.CrashType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BuglyBridge loads the Bugly adapter by name when the config has a Bugly app id, and passes the crash context on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyBridgeTest {

    @After
    public void tearDown() {
        AppInfoHelper.initAppInfo(null, null);
    }

    @Test
    public void initLoadsTheAdapterThatReceivesUserAndCrashCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The empty sdkConfig, channel and privacy sections sit beside appConfig. Only buglyAppId
        // carries a value here.
        AppInfoHelper.initAppInfo(app, new JSONObject("{\"sdkConfig\":{},\"channel\":{},\"privacy\":{},"
                + "\"appConfig\":{\"buglyAppId\":\"bugly0001\"}}"));
        BuglyBridge.initBugly(app, new ReunionConfig.builder().build());
        BuglyBridge.setUserId(42);
        BuglyBridge.putUserData(app, "role", "mage");
        // setUserId takes an int, and CrashReport holds it as the string "42".
        assertEquals("42", CrashReport.getUserId());
        assertEquals("mage", CrashReport.getUserData(app, "role"));
        try {
            // A JAVA_CRASH test crash surfaces as a RuntimeException on the calling thread.
            BuglyBridge.testCrash(CrashType.JAVA_CRASH);
            fail("a Java test crash must throw");
        } catch (RuntimeException expected) {
            // the crash Bugly would report
        }
    }
}

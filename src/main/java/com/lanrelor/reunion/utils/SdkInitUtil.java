/*
 * initActivity sets the activity at once and registers a lifecycle callback only once per
 * Application object. After that only onActivityResumed does work; the other callbacks are empty.
 */
package com.lanrelor.reunion.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * SDK 初始化时登记游戏 Activity：此后每个回到前台的 Activity 都成为 ActivityUtil 的当前 Activity。
 */
public class SdkInitUtil {
    private static Application registeredApp;

    public static void initActivity(Activity activity) {
        if (activity == null) return;
        ActivityUtil.setActivity(activity);
        Application app = activity.getApplication();
        // registeredApp remembers the Application already hooked. Calling initActivity again from
        // any activity of the same app still sets the activity, but adds no second callback.
        if (app == registeredApp) return;
        registeredApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Any activity of the app that resumes becomes current, not only game activities.
                ActivityUtil.setActivity(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }
}

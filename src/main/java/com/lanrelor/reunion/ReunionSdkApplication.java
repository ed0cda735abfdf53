/*
 * Application base class that forwards two lifecycle points to ReunionSDK. Android calls
 * attachBaseContext before onCreate, so the attach step always runs first.
 */
package com.lanrelor.reunion;

import android.app.Application;
import android.content.Context;

/**
 * 游戏的 Application 继承此类：attachBaseContext 时加载渠道配置与适配器，onCreate 时初始化 SDK 的应用部分。
 */
public class ReunionSdkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the Application already has its base context.
        ReunionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes the app's own package name.
        ReunionSDK.init(this, getPackageName());
    }
}

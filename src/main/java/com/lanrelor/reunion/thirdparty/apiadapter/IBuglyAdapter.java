/*
 * Crash-reporting interface: init with a context and config, then tag the user and scene, attach
 * key-value data, or fire test crashes.
 */
package com.lanrelor.reunion.thirdparty.apiadapter;

import android.content.Context;

import com.lanrelor.reunion.core.config.ReunionConfig;

/**
 * Bugly 崩溃上报；实现类由 BuglyBridge 按类名加载
 */
public interface IBuglyAdapter {

    void init(Context context, ReunionConfig config);

    void setUserId(String userId);

    void setUserSceneTag(Context context, int sceneId);

    void putUserData(Context context, String key, String value);

    void testJavaCrash();

    void testAnrCrash();

    void testNativeCrash();
}

// Stand-in for the TapTap TDS SDK (com.tapsdk.bootstrap): SDK start-up.
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    private static TapConfig config;

    public static void init(Activity activity, TapConfig tapConfig) {
        if (activity == null || tapConfig == null) {
            throw new IllegalArgumentException("activity and config are required");
        }
        config = tapConfig;
    }

    public static TapConfig getConfig() {
        return config;
    }
}

/*
 * Keeps one lazily created AppContext that holds the application context and hands it to
 * PayResultActivity.b.c in getWalletClientAppInfo. init must run before that call, and it also
 * creates the GlobalState singleton under a lock on GlobalState.class.
 */
package com.alipay.sdk.apiadapter.context;

import android.content.Context;

import com.alipay.sdk.apiadapter.state.GlobalState;
import com.alipay.sdk.app.PayResultActivity;

public class AppContext {
    public static AppContext instance;
    public Context context;

    public void init(Context context) {
        synchronized (GlobalState.class) {
            if (GlobalState.instance == null) {
                GlobalState.instance = new GlobalState();
            }
        }
        // Storing the application context rather than the caller's avoids keeping an Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public String getWalletClientAppInfo() {
        return PayResultActivity.b.c(null, this.context);
    }
}

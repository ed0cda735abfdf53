/*
 * Adapts an AuthTask to g.c: a() passes the task to the static AuthTask.a, and b() does nothing.
 */
package com.alipay.sdk.apiadapter.loading;

import com.alipay.sdk.apiadapter.h0.g;
import com.alipay.sdk.app.AuthTask;

public class AuthTaskLoadingCallback implements g.c {

    public final AuthTask authTask;

    public AuthTaskLoadingCallback(AuthTask authTask) {
        this.authTask = authTask;
    }

    @Override
    public void a() {
        AuthTask.a(authTask);
    }

    @Override
    public void b() {
    }
}

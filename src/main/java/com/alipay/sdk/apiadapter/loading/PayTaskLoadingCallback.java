/*
 * Adapts a PayTask to g.c: a() calls the task's dismissLoading, and b() does nothing.
 */
package com.alipay.sdk.apiadapter.loading;

import com.alipay.sdk.apiadapter.h0.g;
import com.alipay.sdk.app.PayTask;

public class PayTaskLoadingCallback implements g.c {

    public final PayTask payTask;

    public PayTaskLoadingCallback(PayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public void a() {
        payTask.dismissLoading();
    }

    @Override
    public void b() {
    }
}

// Stand-in for an Alipay SDK internal under its shipped name (com.alipay.sdk.apiadapter.f0.a): the business
// context of one auth call (caller, parameters, biz type, trace id d).
package com.alipay.sdk.apiadapter.f0;

import android.content.Context;

import java.util.UUID;

public class a {
    public final Context a;
    public final String b;
    public final String c;
    public final String d;

    public a(Context context, String params, String bizType) {
        a = context;
        b = params;
        c = bizType;
        d = UUID.randomUUID().toString();
    }
}

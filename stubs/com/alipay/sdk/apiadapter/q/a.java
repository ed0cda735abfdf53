// Stand-in for an Alipay SDK internal under its shipped name (com.alipay.sdk.apiadapter.q.a): the SDK's event
// record of a started auth call, kept in memory.
package com.alipay.sdk.apiadapter.q;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static final List<String> EVENTS = new ArrayList<>();

    public static synchronized void b(Context context, com.alipay.sdk.apiadapter.f0.a info, String event, String traceId) {
        String line = info.c + "|" + event + "|" + traceId;
        EVENTS.add(line);
        Log.d("AlipaySDK", "auth started " + line);
    }
}

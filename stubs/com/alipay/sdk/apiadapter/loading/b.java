// Stand-in for an Alipay SDK internal under its shipped name (com.alipay.sdk.apiadapter.loading.b): opens the
// Alipay app's auth page by scheme and, playing the app for a user who approves, answers its callback c_3 with
// resultStatus 9000 and a generated auth_code ('aliauth-' + 32 hex) for the app_id of the page URL.
package com.alipay.sdk.apiadapter.loading;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;

public class b {
    public enum a {
        AccountAuth
    }

    public interface b_2 {
        void a(int resultStatus, String memo, Bundle bundle);
    }

    public final Context b_4;
    public b_2 c_3;

    public b(Activity activity) {
        b_4 = activity;
    }

    public boolean a(com.alipay.sdk.apiadapter.f0.a info, String scheme, a type, HashMap<String, String> params, boolean showLoading) {
        final b_2 callback = c_3;
        String url = params == null ? null : params.get("url");
        if (callback == null || info == null || url == null || type != a.AccountAuth) {
            return false;
        }
        Uri page = Uri.parse(url);
        final Bundle result = new Bundle();
        result.putString("app_id", page.getQueryParameter("app_id"));
        result.putString("scope", page.getQueryParameter("scope"));
        result.putString("state", page.getQueryParameter("state"));
        result.putString("result_code", "SUCCESS");
        byte[] r = new byte[16];
        new SecureRandom().nextBytes(r);
        StringBuilder code = new StringBuilder("aliauth-");
        for (byte x : r) {
            code.append(String.format("%02x", x));
        }
        result.putString("auth_code", code.toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.a(9000, "", result));
        return true;
    }
}

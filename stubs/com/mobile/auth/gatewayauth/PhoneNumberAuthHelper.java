// Stand-in for the one-key phone auth SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): checks, as the
// carrier gateway needs, that an auth secret is set and a SIM card is ready, and answers with the SDK's codes
// (600024 environment ok, 600000 pre-login ok, 600007 no SIM, 600017 no secret).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final class Reporter {
        private boolean logger;

        public void setLoggerEnable(boolean enable) {
            logger = enable;
        }
    }

    private static PhoneNumberAuthHelper instance;
    private final Reporter reporter = new Reporter();
    private Context context;
    private TokenResultListener listener;
    private String secret;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        secret = info;
    }

    private String envError() {
        if (TextUtils.isEmpty(secret)) {
            return "600017";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY ? "600007" : null;
    }

    private static String ret(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("vendorName", "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void checkEnvAvailable(int type) {
        final TokenResultListener l = listener;
        final String error = envError();
        if (reporter.logger) {
            Log.d("PhoneNumberAuthHelper", "checkEnvAvailable(" + type + ") -> " + (error == null ? "600024" : error));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                l.onTokenSuccess(ret("600024", "终端支持认证"));
            } else {
                l.onTokenFailed(ret(error, "600007".equals(error) ? "未检测到sim卡" : "秘钥解析失败"));
            }
        });
    }

    /**
     * The timeout is ignored in this stub, and the type given to checkEnvAvailable is only logged;
     * the one-key auth SDK uses both.
     */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener l) {
        final String error = envError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                l.onTokenSuccess("");
            } else {
                l.onTokenFailed("", ret(error, "预取号失败"));
            }
        });
    }
}

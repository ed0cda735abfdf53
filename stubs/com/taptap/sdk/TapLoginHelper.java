// Stand-in for the TapTap login SDK (com.taptap.sdk.TapLoginHelper), playing TapTap for a user who approves: a
// login answers the registered callback with a generated mac token ('taptoken-' + 32 hex as access_token).
package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class TapLoginHelper {
    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static TapLoginResultCallback callback;
    private static AccessToken current;

    public static void init(Activity activity, String id) {
        if (activity == null || id == null || id.isEmpty()) {
            throw new IllegalArgumentException("activity and clientId are required");
        }
        clientId = id;
    }

    public static void registerLoginCallback(TapLoginResultCallback cb) {
        callback = cb;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        final TapLoginResultCallback cb = callback;
        if (cb == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (clientId == null) {
            main.post(() -> cb.onLoginError(new AccountGlobalError(-1, "TapLoginHelper not init")));
            return;
        }
        AccessToken token = new AccessToken();
        token.kid = hex(8);
        token.access_token = "taptoken-" + hex(16);
        token.token_type = "mac";
        token.mac_key = hex(16);
        token.mac_algorithm = "hmac-sha-1";
        token.scope = String.join(",", permissions);
        current = token;
        main.post(() -> cb.onLoginSuccess(token));
    }

    public static void logout() {
        current = null;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}

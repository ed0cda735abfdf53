// Stand-in for the TapTap TDS user (com.tapsdk.bootstrap.account.TDSUser) with the LeanCloud user store, playing
// TapTap for a user who approves: TapTap login makes or finds a user with a generated session token
// ('tdssession-' + 32 hex) and TapTap authData; third-party logins find or make the user holding that authData.
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.LCUser;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.exceptions.TapError;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDSUser extends LCUser {
    /**
     * Users live only in this in-memory list and vanish when the process ends; the real SDK keeps
     * them on the LeanCloud server.
     */
    private static final List<TDSUser> STORE = new ArrayList<>();
    private static TDSUser current;

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static synchronized TDSUser findOrCreate(String platform, Map<String, Object> data) {
        Object id = data.get("openid");
        for (TDSUser u : STORE) {
            Map<String, Object> held = u.authData.get(platform);
            if (held != null && id != null && id.equals(held.get("openid"))) {
                held.putAll(data);
                return u.login();
            }
        }
        TDSUser u = new TDSUser();
        u.objectId = hex(12);
        u.username = hex(12);
        u.authData.put(platform, new HashMap<>(data));
        STORE.add(u);
        return u.login();
    }

    private TDSUser login() {
        sessionToken = "tdssession-" + hex(16);
        touch();
        current = this;
        return this;
    }

    /**
     * No TapTap screen opens and the permissions are ignored; the TapTap SDK asks the user in the
     * TapTap app or a web page and returns the token TapTap issues.
     */
    public static void loginWithTapTap(Activity activity, final Callback<TDSUser> callback, String... permissions) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (TapBootstrap.getConfig() == null) {
            main.post(() -> callback.onFail(new TapError(-1, "TapBootstrap not init")));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        String openId = hex(12);
        data.put("kid", hex(8));
        data.put("access_token", hex(16));
        data.put("token_type", "mac");
        data.put("mac_key", hex(16));
        data.put("mac_algorithm", "hmac-sha-1");
        data.put("openid", openId);
        data.put("unionid", hex(12));
        data.put("name", "tap" + openId.substring(0, 6));
        data.put("avatar", "");
        final TDSUser user = findOrCreate("taptap", data);
        main.post(() -> callback.onSuccess(user));
    }

    /**
     * Matching runs only against the local list; the LeanCloud SDK sends the authData to its
     * server, which finds or creates the user.
     */
    public static Observable<TDSUser> loginWithAuthData(Class<TDSUser> clazz, final Map<String, Object> authData, final String platform) {
        return Observable.fromCallable(() -> {
            if (TapBootstrap.getConfig() == null) {
                throw new TapError(-1, "TapBootstrap not init");
            }
            if (authData == null || platform == null || platform.isEmpty()) {
                throw new TapError(107, "authData and platform are required");
            }
            return findOrCreate(platform, authData);
        });
    }

    public static synchronized TDSUser getCurrentUser() {
        return current;
    }

    public static TDSUser currentUser() {
        return getCurrentUser();
    }

    public static synchronized void logOut() {
        if (current != null) {
            current.sessionToken = null;
        }
        current = null;
    }

    public Observable<LCUser> associateWithAuthData(final Map<String, Object> data, final String platform) {
        return Observable.fromCallable(() -> {
            synchronized (TDSUser.class) {
                for (TDSUser u : STORE) {
                    Map<String, Object> held = u.authData.get(platform);
                    if (u != this && held != null && held.get("openid") != null && held.get("openid").equals(data.get("openid"))) {
                        throw new TapError(137, "this authData is bound to another user");
                    }
                }
                authData.put(platform, new HashMap<>(data));
                touch();
                return (LCUser) this;
            }
        });
    }

    public Observable<LCUser> dissociateWithAuthData(final String platform) {
        return Observable.fromCallable(() -> {
            synchronized (TDSUser.class) {
                authData.remove(platform);
                touch();
                return (LCUser) this;
            }
        });
    }

    public String toJSONInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("objectId", objectId);
            json.put("uuid", objectId);
            json.put("username", username);
            json.put("sessionToken", sessionToken);
            json.put("mobilePhoneNumber", mobilePhoneNumber);
            json.put("email", email);
            json.put("mobilePhoneVerified", mobilePhoneVerified);
            json.put("authenticated", isAuthenticated());
            json.put("anonymous", anonymous);
            json.put("createdAt", createdAt);
            json.put("updatedAt", updatedAt);
            Map<String, Object> tap = authData.get("taptap");
            if (tap != null) {
                json.put("nickname", tap.get("name"));
                json.put("avatar", tap.get("avatar"));
            }
            JSONObject auth = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> e : authData.entrySet()) {
                auth.put(e.getKey(), new JSONObject(e.getValue()));
            }
            json.put("authData", auth);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

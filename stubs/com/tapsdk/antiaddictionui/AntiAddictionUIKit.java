// Stand-in for the TapTap anti-addiction UI kit (com.tapsdk.antiaddictionui.AntiAddictionUIKit) for an adult,
// verified player: pay checks pass, play time is tracked between enterGame and leaveGame.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;

import java.util.UUID;

public class AntiAddictionUIKit {
    private static AntiAddictionFunctionConfig config;
    private static AntiAddictionUICallback uiCallback;
    private static String token;
    private static long enteredAt;
    private static long playedMillis;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig cfg, AntiAddictionUICallback cb) {
        if (activity == null || clientId == null || clientId.isEmpty()) {
            throw new IllegalArgumentException("activity and clientId are required");
        }
        config = cfg;
        uiCallback = cb;
        token = "antitoken-" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Any non-negative amount passes in this stub; the TapTap SDK asks its server whether the
     * player's age group may pay that amount.
     */
    public static void checkPayLimit(Activity activity, long amount, final Callback<CheckPayResult> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (config == null) {
            main.post(() -> callback.onError(new IllegalStateException("AntiAddictionUIKit not init")));
            return;
        }
        final CheckPayResult result = new CheckPayResult();
        result.status = amount >= 0;
        result.title = result.status ? "" : "充值金额有误";
        result.description = result.status ? "" : "金额不能为负数";
        main.post(() -> callback.onSuccess(result));
    }

    public static String currentToken() {
        return token;
    }

    public static void enterGame() {
        if (enteredAt == 0) {
            enteredAt = System.currentTimeMillis();
        }
    }

    public static void leaveGame() {
        if (enteredAt != 0) {
            playedMillis += System.currentTimeMillis() - enteredAt;
            enteredAt = 0;
        }
    }
}

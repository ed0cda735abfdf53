/*
 * Shared setup for the GameActivity tests. One BackendServer per JVM runs on a free loopback port,
 * SDKConfig points at it, Unity's recorded messages are cleared and a fresh GameActivity is
 * launched before every test. onInitAgreed runs onInit and accepts the privacy dialog; logIn
 * builds on it and answers the login dialogs by tapping, and sent filters the recorded messages
 * down to the payloads of one method.
 */
package com.cx.bokesdk;

import android.app.Dialog;
import android.content.Intent;

import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * GameActivity as Unity drives it, against the backend stand-in; a person logs in through the SDK's dialogs
 * (WeChat, then Alipay real name), as in the start command's session. Stand-ins answer through the one
 * Application of a process, so each logged-in job has its own test class (surefire: a JVM per class).
 */
abstract class GameTestBase {
    /**
     * The server is static so it outlives each test instance; the null check in setUp starts it
     * only once per JVM.
     */
    protected static BackendServer server;
    private static String url;
    protected final Device device = new Device();
    protected GameActivity game;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new BackendServer(BackendServer.DEFAULT_SIGN_KEY);
            // start(0) lets the system pick the port, and the value it returns is appended to form
            // the base URL.
            url = "http://127.0.0.1:" + server.start(0);
        }
        // The config is reapplied for every test with prodUrl set to the local server and an empty
        // backUrl list, so no backup address is offered.
        SDKConfig.initServerConfig(new JSONObject().put("serverConfig", new JSONObject().put("prodUrl", url).put("backUrl", new JSONArray())));
        // Clearing the list keeps sent() from counting messages left by an earlier test.
        UnityPlayer.SENT_MESSAGES.clear();
        game = (GameActivity) device.launch(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
    }

    /** Unity's onInit and checkLogin; the person agrees to the privacy terms and logs in with WeChat. */
    protected void logIn() throws Exception {
        // Returns at once when GameInfo already records a login, so later calls in the same
        // process skip the dialogs.
        if (GameInfo.isLoginSuc) {
            return;
        }
        onInitAgreed();
        game.checkLogin();
        // handled holds the last dialog tapped, so a dialog that is still showing after its tap is
        // not tapped again on the next poll. It is an array so that the lambda can update it.
        final Object[] handled = {null};
        // The entries come in pairs, a dialog id followed by the label passed to device.tap: 2
        // gets 其他方式登录, 1 gets 第三方账号登录, 22 gets 微信登录 and 54 gets 支付宝认证.
        final String[] taps = {"2", "其他方式登录", "1", "第三方账号登录", "22", "微信登录", "54", "支付宝认证"};
        device.waitUntil("login", () -> {
            GaiaBaseDialog d = GaiaBaseDialog.getCurrent();
            // Steps i by two over the pairs and stops once the dialog is handled, hidden or gone.
            // For example, when the current id is 22 the third pair matches, 微信登录 is tapped, and
            // handled now equals d, which ends the loop.
            for (int i = 0; d != null && d != handled[0] && d.isShowing() && i < taps.length; i += 2) {
                if (Integer.parseInt(taps[i]) == GaiaBaseDialog.getCurrentDialog()) {
                    handled[0] = d;
                    try {
                        device.tap(d.getWindow().getDecorView(), taps[i + 1]);
                    } catch (Exception e) {
                        // tap's checked exception is wrapped so that it can leave the lambda.
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Login counts as done only when isLoginSuc is set and playOld has left -1.
            return GameInfo.isLoginSuc && GameInfo.playOld >= 0;
        });
        // Waits until the login screens have gone, so every test starts with GameActivity on top.
        device.waitUntil("login screen closed", () -> device.top() == game);
    }

    /** Unity's onInit; the person agrees to the privacy terms when asked. */
    protected void onInitAgreed() throws Exception {
        game.onInit();
        device.step(100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // If no privacy dialog is showing, nothing is tapped and the method simply returns.
        if (privacy instanceof PrivacyDialog && privacy.isShowing()) {
            device.tap(privacy.getWindow().getDecorView(), "rn_privacy_btn_agree");
        }
    }

    /**
     * Returns, in send order, the third element of every recorded message whose first element is
     * AccountInit and whose second is the given method. It iterates a copy so that messages added
     * during the loop do not disturb it.
     */
    protected static List<String> sent(String method) {
        List<String> out = new ArrayList<>();
        for (String[] m : new ArrayList<>(UnityPlayer.SENT_MESSAGES)) {
            if (m[0].equals("AccountInit") && m[1].equals(method)) {
                out.add(m[2]);
            }
        }
        return out;
    }
}

/*
 * Test helpers that bring the publisher SDK up against a local BackendServer and then drive its
 * login dialogs the way a player would. Setup runs in a fixed order: signApp or loginBackend
 * prepare the app and its keys, start binds the server, serverConfig points SDKConfig at it, and
 * initSdk or initForLogin init the manager and block until the server app config has arrived.
 * Every wait goes through idleUntil, which pumps the Robolectric main looper so callbacks posted
 * by requests and dialogs run on the test thread. Dialog helpers work on GaiaBaseDialog's current
 * dialog, find views by resource name, and on timeout fail with that dialog's type.
 */
package com.lanrelor.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.callback.CreateUserCallback;
import com.lanrelor.publisher.account.manager.LoginRequests;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.account.request.SmsCodeRequest;
import com.lanrelor.publisher.account.request.SmsVerifyRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.config.PublishConfig;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.publisher.pay.hx.view.PayDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * Shared by the publisher and reunion tests: the backend stand-in and the SDK config pointed at it, the signed app,
 * the inited publisher, requests, and driving PublishLoginActivity's dialogs (find a view by name, type, tap, wait).
 */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /** lets the main looper run until done holds or millis pass; answers done */
    public static boolean idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time; each pass drains the tasks queued on the main looper,
        // then sleeps 10 ms so other threads get time to post more.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that became true on the last pass still
        // counts; with millis 0 no pass runs and only the current state is answered.
        return done.getAsBoolean();
    }

    /**
     * Fixed 10 s limit; on timeout the message names the wait and the current dialog type, which
     * shows where the flow stood.
     */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        if (!idleUntil(10000, done)) {
            fail("timed out waiting for " + what + ", current dialog " + GaiaBaseDialog.getCurrentDialog());
        }
    }

    /** the app's signing certificate, which Robolectric's package lacks */
    public static void signApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the shadow package manager's record for this package in place, so later
        // PackageInfo reads of signatures in the same test see this one signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /** starts the stand-in on a free port; answers its url */
    public static String start(BackendServer server) throws java.io.IOException {
        // Port 0 lets the server bind any free port; the port start answers becomes part of the
        // base url.
        return "http://127.0.0.1:" + server.start(0);
    }

    /** a url on this host where no server listens */
    public static String deadUrl() throws java.io.IOException {
        // Binding port 0 gets a free port, and the try-with-resources closes the socket before the
        // url is used, so nothing listens there and requests to it fail to connect.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** the config's serverConfig{prodUrl, backUrl[]} (the same for publisher and reunion), pointed at the given urls */
    public static void serverConfig(String prodUrl, String... backUrl) throws Exception {
        // Each backUrl becomes one array entry in call order; with no backUrl the array is empty.
        JSONArray back = new JSONArray();
        for (String url : backUrl) {
            back.put(url);
        }
        // The JSON handed over is {serverConfig:{prodUrl, backUrl:[...]}}; for example
        // serverConfig(u, u) makes the single backup url the same as the main one.
        SDKConfig.parseConfig(new JSONObject().put("serverConfig", new JSONObject().put("prodUrl", prodUrl).put("backUrl", back)));
    }

    /** the game's order: initApplication, then initSdk on a new activity, with the server at the started stand-in */
    public static Activity initSdk(BackendServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String liveUrl = start(server);
        GaiaPublishManager gpm = GaiaPublishManager.getInstance();
        // App info and hasInitedActivity are reset before every init, because each test builds a
        // new activity and runs initSdk on it again.
        gpm.clearAppInfo();
        SDKConfig.hasInitedActivity = false;
        gpm.initApplication(app, app.getPackageName());
        // initApplication runs once per process; later tests reload the local config it loaded
        if (AppInfoHelper.getAppPckConfig() == null) {
            AppInfoHelper.initLocalAppConfig(app);
        }
        // The urls must be in place before initSdk, since the wait right after it is for the
        // server app config.
        serverConfig(liveUrl);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        gpm.initSdk(activity, new PublishConfig(ServerMode.PROD, true));
        waitUntil("server app config", AppInfoHelper::isServerConfigReady);
        return activity;
    }

    /** the app's key info read, and a stand-in (not started yet) signing with its client key */
    public static BackendServer keyedBackend() {
        // clientSignKey is read only after initKeyInfo has filled it from the app, so the server
        // signs with the key the client checks against.
        com.lanrelor.reunion.core.config.SDKConfig.initKeyInfo(RuntimeEnvironment.getApplication());
        return new BackendServer(com.lanrelor.reunion.core.config.SDKConfig.clientSignKey);
    }

    /** a signed app with its key info and config file names read, and a stand-in (not started yet) signing with the client key */
    public static BackendServer loginBackend() {
        // signApp comes first so SDKConfig.init runs against the signed package.
        signApp();
        SDKConfig.init(RuntimeEnvironment.getApplication());
        return new BackendServer(com.lanrelor.reunion.core.config.SDKConfig.clientSignKey);
    }

    /** starts the stand-in and inits the publisher on a new host activity, no account on this device; answers the host */
    public static Activity initForLogin(BackendServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = start(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // RViewHelper needs the package name before any view or string is looked up by name.
        RViewHelper.initPackageName(app.getPackageName());
        AppInfoHelper.clearAppInfo();
        AppInfoHelper.initLocalAppConfig(app);
        // The live url serves as both the main url and the only backup url.
        serverConfig(url, url);
        // The device's account store is emptied before initSdk, so login starts with no cached
        // account.
        noAccountOnDevice();
        SDKConfig.hasInitedActivity = false;
        // Passes a null PublishConfig, unlike initSdk(BackendServer), which passes a PROD one.
        GaiaPublishManager.getInstance().initSdk(host, null);
        waitUntil("server app config", AppInfoHelper::isServerConfigReady);
        // 登录准入的实名(8)不在这些流程里
        AppInfoHelper.disableVerifyIdAtLogin();
        return host;
    }

    /** as on a fresh install: no account recorded on this device, none logged in */
    public static void noAccountOnDevice() {
        // Removes every cached user by id, then clears the session, so neither history nor a
        // logged-in user is left.
        for (UserAuthInfo user : UserStore.getCacheUsers()) {
            UserStore.removeUser(user.getUserId());
        }
        UserStore.clearSession();
    }

    /** what a publisher request answered */
    public static class Answer implements RequestListener {
        /**
         * Volatile because a callback may run on another thread while waitUntil polls it; done is
         * written last, so response or ret and msg are visible once done reads true.
         */
        public volatile boolean done;
        public IResponse response;
        public int ret;
        public String msg;

        @Override
        public void onSuccess(IResponse r) {
            response = r;
            done = true;
        }

        /**
         * Sets nothing: only onSuccess or onFail ends a wait.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onFail(int ret, String msg) {
            // On failure response stays null, so callers reading .response get null; passwordWorks
            // relies on that.
            this.ret = ret;
            this.msg = msg;
            done = true;
        }
    }

    /**
     * Wraps the FuncMsg in a RequestMsg and blocks up to 10 s until either callback runs; it
     * returns on failure too, so callers check response or ret.
     */
    public static Answer send(FuncMsg request) throws InterruptedException {
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(request);
        final Answer answer = new Answer();
        RequestSender.send(msg, answer);
        waitUntil("answer to " + request.getMsgType(), () -> answer.done);
        return answer;
    }

    public static String smsCode(BackendServer server, String mobile) throws InterruptedException {
        // The server only records a code once an SMS has been requested, so callers must trigger
        // one first or this times out.
        waitUntil("sms to " + mobile, () -> server.lastSmsCode(mobile) != null);
        return server.lastSmsCode(mobile);
    }

    /** the SMS code dialog (18): types the code the stand-in sent to mobile and confirms */
    public static void enterSmsCode(BackendServer server, String mobile) throws InterruptedException {
        GaiaBaseDialog d = at(18);
        type(d, "gpa_sc_et_input", smsCode(server, mobile));
        tap(d, "gpa_sc_btn_confirm");
    }

    /** what the game's login listener was told */
    public static class LoginResult implements PublishLoginListener {
        /**
         * Fields stay null or false until the matching callback; onFailed records nothing, so a
         * failure shows only as user and limit staying null.
         */
        public UserAuthInfo user;
        public AddictLimitType limit;
        public boolean cancelled;

        @Override
        public void onSuccess(String accountId, UserAuthInfo userAuthInfo) {
            user = userAuthInfo;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }

        @Override
        public void onFailed(String msg) {
        }

        @Override
        public void onAddictLimit(AddictLimitType addictLimitType) {
            limit = addictLimitType;
        }
    }

    /** a mobile account the stand-in created by SMS login (not recorded on this device) */
    public static UserAuthInfo mobileUser(BackendServer server, String mobile) throws Exception {
        // The code request must finish before smsCode polls for its code.
        send(new SmsCodeRequest(mobile, 1));
        // The apc id comes from AppInfoHelper, so an init must have run; a failed verify leaves
        // response null and the next line throws.
        RandomUserResponse res = (RandomUserResponse) send(new SmsVerifyRequest(AppInfoHelper.getApcId(), mobile, smsCode(server, mobile))).response;
        // Nothing is saved to UserStore, so the account exists at the server but not on the
        // device.
        return new UserAuthInfo(res.getOpenId(), res.getAccessToken(), res.getUnionId(), res.getRetoken(),
                res.getUserId(), mobile, 0, 0, 0, 0, 1, 1, new Date(), 1, res.getRegType(), res.getLastIdentityFlag());
    }

    /** an account registered at the stand-in with password secret12, logged in on this device */
    public static UserAuthInfo loggedInAccount(String account) throws InterruptedException {
        RandomUserResponse res = (RandomUserResponse) send(new RegisterRequest(account, "secret12", AppInfoHelper.getApcId())).response;
        UserAuthInfo user = new UserAuthInfo(res.getOpenId(), res.getAccessToken(), res.getUnionId(), res.getRetoken(),
                res.getUserId(), null, 0, 0, 0, 0, 2, 2, new Date(), 1, res.getRegType(), res.getLastIdentityFlag());
        // The user name is set before saving under tag 2, so the stored record carries the account
        // name.
        user.setUserName(account);
        UserStore.saveAuthInfo(user, 2);
        return user;
    }

    /** a guest (random user) the stand-in created, the current user */
    public static UserAuthInfo randomUser() throws InterruptedException {
        // A one-element array lets the anonymous callback report success; a failure calls fail
        // from inside the callback.
        final boolean[] created = new boolean[1];
        LoginRequests.createRandomUser(new CreateUserCallback() {
            @Override
            public void onSuccess() {
                created[0] = true;
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        });
        waitUntil("random user", () -> created[0]);
        // The guest is read back from UserStore, so it must have been stored when creation
        // succeeded.
        return UserStore.getAuthInfo();
    }

    /** the activity of the given type that host started, created and shown */
    public static <T extends Activity> T started(Activity host, Class<T> type) {
        // Each call consumes one started intent; the target class is checked before the activity
        // is built with that intent, so extras such as targetDialog reach it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static PayDialog payDialogShown(long millis) throws InterruptedException {
        // Both the type and isShowing are checked, since the latest dialog may be a PayDialog that
        // is not yet or no longer shown.
        assertTrue("timed out waiting for the pay dialog", idleUntil(millis,
                () -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    public static GaiaBaseDialog at(final int dialogType) throws InterruptedException {
        // Waits on the dialog type number, then returns the current dialog object.
        waitUntil("dialog " + dialogType, () -> GaiaBaseDialog.getCurrentDialog() == dialogType);
        return GaiaBaseDialog.getCurrent();
    }

    public static void type(GaiaBaseDialog dialog, String viewName, String text) {
        ((EditText) dialog.findViewByName(viewName)).setText(text);
    }

    public static void tap(GaiaBaseDialog dialog, String viewName) {
        // performClick answers false when no click listener ran, so the assert fails on taps that
        // reach nothing.
        assertTrue(viewName, dialog.findViewByName(viewName).performClick());
    }

    public static void tapText(GaiaBaseDialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Depth-first, parent before children, first match wins; contentEquals needs the whole text,
     * so "Login" does not match "Login now".
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the text of a string resource of the publisher's */
    public static String string(String name) {
        // The id is looked up by name through RViewHelper, so tests compare against the text as
        // the app shows it.
        return RuntimeEnvironment.getApplication().getString(RViewHelper.getStringIdByName(name));
    }
}

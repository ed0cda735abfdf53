/*
 * Drives the SDK end to end under Robolectric against a local BackendServer: a one-time setup
 * initialises it, and the tests then log in, pay, share, bind a mobile and log out through the
 * publisher's real screens. Tests share static state: the server, the first login result, the
 * bound mobile and a number counter. Because of that, ensureLogin and ensureMobile run their flow
 * once and later tests reuse it. Screens are driven through SdkTestSupport helpers that pick
 * dialogs by number and tap views by resource name. Every asynchronous answer is waited for with
 * await, which idles the environment until a condition holds.
 */
package com.lanrelor.reunion;

import static com.lanrelor.publisher.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.gaia.GaiaAdapterFactory;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.pay.view.PublishPayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * The SDK is inited once for the class (its state is static). Methods run by name: the logout test comes last, since
 * the publisher answers a later login of the logged-out device user with other screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReunionSDKTest {
    /**
     * Started in the first setUp and never stopped; once it is non-null, every later setUp skips
     * initialisation.
     */
    private static BackendServer server;
    /**
     * Set by the init listener; it is static so a test in a later instance can still see it.
     */
    private static boolean initListenerCalled;
    /**
     * Shared counter for account names and mobile numbers, so each registration in the run is new.
     * For example, the first account is reunion1000, and a mobile taken at 1001 is 13900001001,
     * which has eleven digits while the counter stays at four digits.
     */
    private static int mobileSeq = 1000;
    /**
     * Result of the first account login; ensureLogin only logs in while this is null.
     */
    private static JSONObject loginResult;
    /**
     * Mobile bound by ensureMobile; non-null means the binding flow has already run.
     */
    private static String boundMobile;
    /**
     * A fresh activity is built for every test, unlike the static SDK state.
     */
    private Activity activity;

    /**
     * Fails with "timed out" when the condition does not hold within 15 seconds of idling.
     */
    static void await(BooleanSupplier done) throws Exception {
        assertTrue("timed out", idleUntil(15000, done));
    }

    /**
     * Substring match over every event the server logged, so a name also matches inside a longer
     * payload.
     */
    static boolean serverGot(String text) {
        for (String event : server.getEvents()) {
            if (event.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** 首次：初始化前先报一个自定义事件，再按游戏的顺序初始化（Application，然后 Activity） */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signApp();
        // Built before the early return, so each test gets its own started activity even when the
        // SDK is already up.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (server != null) {
            return;
        }
        server = keyedBackend();
        final String url = start(server);
        // Reported before any init call, so it can only reach the server if the SDK holds it until
        // init finishes; gaiaInitFinishesAndSendsTheEventQueuedBeforeIt checks that it arrived.
        ReunionSDK.reportEventCustom("preInitEvent", System.currentTimeMillis(), new JSONObject().put("k", "v"));
        ReunionSDK.attachBaseContext(app);
        ReunionSDK.init(app, app.getPackageName());
        // Hands the SDK the URL of the server that was just started.
        serverConfig(url);
        // Registered before the activity init so the finish callback cannot be missed.
        ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
            @Override
            public void onFinish() {
                initListenerCalled = true;
            }
        });
        // The wait that follows is not asserted; a slow or failed init shows up in the gaia init
        // test instead.
        ReunionSDK.init(activity, new ReunionConfig.builder().build(), 0);
        // Orion sends on its own thread: let the queued event go out while this test's environment is up
        idleUntil(15000, () -> initListenerCalled && serverGot("preInitEvent"));
    }

    @Test
    public void attachBaseContextOfAChannelWithoutAFactoryDoesNotCrash() {
        // The channel is changed on the cached app info itself. AdapterRegistryTest shows that
        // "mumu" has no factory, so this test passes as long as attachBaseContext does not throw.
        com.lanrelor.reunion.core.bean.cache.CachedAppInfo info = com.lanrelor.reunion.core.helper.AppInfoHelper.getAppInfo();
        info.setChannelName("mumu");
        try {
            ReunionSDK.attachBaseContext(RuntimeEnvironment.getApplication());
        } finally {
            // Restored in finally so later tests still run as the gaia channel even if the call
            // throws.
            info.setChannelName("gaia");
        }
    }

    @Test
    public void gaiaInitFinishesAndSendsTheEventQueuedBeforeIt() throws Exception {
        assertTrue(AdapterFactoryRegistry.get("gaia") instanceof GaiaAdapterFactory);
        assertTrue(initListenerCalled);
        assertTrue(ReunionSDK.isSdkInited());
        assertTrue(serverGot("preInitEvent"));
    }

    @Test
    public void roleInfoWithoutRoleIdFailsWithTheCodesMessage() {
        final List<String> failures = new ArrayList<>();
        ReunionSDK.reportGameRoleInfo(activity, new ReunionGameRoleListener() {
            @Override
            public void onSuccess() {
                failures.add("success");
            }

            @Override
            public void onFailed(String msg) {
                failures.add(msg);
            }
        }, RoleEvent.CREATE_ROLE, " ", "hero", 1, "s1", "server1", "0", System.currentTimeMillis(), 0, 0);
        // Checked right after the call with no wait, so the failure must arrive synchronously; the
        // single entry also shows onSuccess was not called.
        assertEquals("[reportGameRoleInfo fail, roleId is null!]", failures.toString());
    }

    @Test
    public void rewardAdLoadsAndShowsThroughGroMoreAndReportsItsEvents() throws Exception {
        final List<String> calls = new ArrayList<>();
        ReunionSDK.loadRewardAd(activity, null, new GaiaLoadRewardAdListener() {
            @Override
            public void onLoadSuccess(JSONObject adData) {
                calls.add("loaded");
            }

            @Override
            public void onLoadCached(JSONObject adData) {
                calls.add("cached");
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg, JSONObject adData) {
                calls.add("loadFail " + errorMsg);
            }
        });
        // The load counts as done once it reports cached; onLoadSuccess is not waited on but must
        // have fired by the end.
        await(() -> calls.contains("cached"));
        ReunionSDK.showRewardAd(activity, null, new GaiaShowRewardAdListener() {
            @Override
            public void onAdShow(JSONObject adData) {
                calls.add("show");
            }

            @Override
            public void onAdReward(GaiaAdReward reward, JSONObject adData) {
                calls.add("reward");
            }

            @Override
            public void onAdComplete(JSONObject adData) {
                calls.add("complete");
            }

            @Override
            public void onAdClosed(JSONObject adData) {
                calls.add("closed");
            }

            @Override
            public void onAdSkipped(JSONObject adData) {
                calls.add("skipped");
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, JSONObject adData) {
                calls.add("error " + errorMsg);
            }

            @Override
            public void onAdClick(JSONObject adData) {
                calls.add("click");
            }
        });
        // A close ends the show. After it, loaded, show, reward and complete must all have been
        // recorded, in any order; skipped, click or an error may appear but are not required.
        await(() -> calls.contains("closed"));
        assertTrue(calls.toString(), calls.containsAll(java.util.Arrays.asList("loaded", "show", "reward", "complete")));
        // The reward also goes to the server as an event, which may arrive after the close.
        await(() -> serverGot("reward_standin_1"));
    }

    /** 发行层登录页：账号 + 密码登录（账号事先在服务端注册） */
    private JSONObject loginByAccount() throws Exception {
        // One-element arrays let the anonymous listener hand results back, since captured locals
        // must be effectively final.
        final JSONObject[] result = new JSONObject[1];
        final String[] failure = new String[1];
        final String account = "reunion" + (mobileSeq++);
        // The account is registered with the server directly, so the login screens only have to
        // sign in.
        send(new RegisterRequest(account, "secret12", AppInfoHelper.getApcId()));
        ReunionSDK.callFunction(activity, FuncType.CANCEL_VERIFY_ID_CHECK);
        ReunionSDK.login(activity, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject r) {
                result[0] = r;
            }

            // A failure also fills the result so the wait ends, and its code and text then show in
            // the assertion below.
            @Override
            public void onFailed(int code, String message) {
                result[0] = new JSONObject();
                failure[0] = code + " " + message;
            }

            // An addict limit ends the wait too, but with an empty result and no failure text, so
            // the caller's authCode check is what fails.
            @Override
            public void onAddictLimit(AddictLimitType limitType) {
                result[0] = new JSONObject();
            }
        });
        started(activity, PublishLoginActivity.class);
        // no user logged in here before: mobile input (2), other ways (1), account login (3)
        tap(at(2), "gpa_mi_tv_right");
        tapText(at(1), string("gpa_da_item_account"));
        GaiaBaseDialog d = at(3);
        type(d, "gpa_acc_et_account", account);
        type(d, "gpa_acc_et_pwd", "secret12");
        tap(d, "gpa_acc_btn_confirm");
        // the server's bind-mobile guide (17) in the login flow: skipped
        tap(at(17), "gpa_mi_tv_right");
        await(() -> result[0] != null);
        assertEquals(null, failure[0]);
        // On success this is the login JSON that the login test checks for authCode and openId.
        return result[0];
    }

    @Test
    public void loginThroughThePublisherAnswersAuthCodeAndOpenId() throws Exception {
        ensureLogin();
        // Only the "ac" prefix of the auth code is checked; the open id must match what the SDK
        // reports.
        assertTrue(loginResult.toString(), loginResult.optString("authCode").startsWith("ac"));
        assertEquals(ReunionSDK.getUserOpenId(), loginResult.getString("openId"));
        assertTrue(ReunionSDK.isLogin());
    }

    /**
     * loginResult is never reset. Tests sorted after randomLoginOnAFreshInstallAnswersTheGuest
     * therefore go on with the guest it logged in, and the logout test leaves the SDK logged out
     * while the static result stays set.
     */
    private void ensureLogin() throws Exception {
        if (loginResult == null) {
            loginResult = loginByAccount();
        }
    }

    /** 记下每个回调：方法名 + 参数 */
    static class Calls implements ReunionListener, ReunionPayListener, ReunionLogoutListener, ReunionUserExtraListener,
            ReunionVerifyIdentityListener, ReunionLoginListener {
        /**
         * Callbacks in arrival order as strings, so a test compares the whole list through one
         * toString.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Payload of the last onSuccess that carries one, either a UserExtraInfo or a JSONObject;
         * callers cast it to the type they expect.
         */
        Object value;

        public void onSuccess() { calls.add("success"); }
        public void onFailed(String msg) { calls.add("failed " + msg); }
        /**
         * The code is dropped, so both failure overloads read the same in the list.
         */
        public void onFailed(int code, String msg) { calls.add("failed " + msg); }
        public void onError(String msg) { calls.add("error " + msg); }
        public void onCancel() { calls.add("cancel"); }
        public void onDealing() { calls.add("dealing"); }
        public void onAddictLimit(AddictLimitType type) { calls.add("addictLimit"); }
        public void onSuccess(UserExtraInfo info) { value = info; calls.add("success"); }
        public void onSuccess(JSONObject result) { value = result; calls.add("success"); }
        public void onUnsupported() { calls.add("unsupported"); }

        /**
         * Condition for await: true after the first callback of any kind.
         */
        boolean any() {
            return !calls.isEmpty();
        }
    }

    @Test
    public void verifyIdentityThenUserExtraInfoAnswerFromTheServersUser() throws Exception {
        ensureLogin();
        Calls verify = new Calls();
        ReunionSDK.verifyIdentity(activity, verify, RealNameStartWay.ID_INFO_CHECK, "张三", "110101199003071234");
        await(verify::any);
        // Exactly one callback, a success.
        assertEquals("[success]", verify.calls.toString());
        assertEquals(1, ((JSONObject) verify.value).getInt("adultFlag"));
        // Kept so the extra info can be checked against the same age the verification answered
        // with.
        int age = ((JSONObject) verify.value).getInt("age");

        Calls extra = new Calls();
        ReunionSDK.getUserExtraInfo(activity, extra);
        await(extra::any);
        UserExtraInfo info = (UserExtraInfo) extra.value;
        assertEquals(1, info.getIdentityFlag());
        assertEquals(age, info.getAge());
        // The extra info belongs to the same logged-in user.
        assertEquals(ReunionSDK.getUserOpenId(), info.getOpenId());
    }

    @Test
    public void clientPayRefusesPartYuanAndOtherwiseEndsUnpaidOnAServerOrder() throws Exception {
        ensureLogin();
        Calls refused = new Calls();
        // 650 is not a multiple of 100, so the call is refused at once and the list is checked
        // without waiting.
        ReunionSDK.clientPay(activity, refused, 650, "gem_60", "60钻石", "1", "60颗钻石", "role1", null);
        assertEquals("[error pay fail, amount(支付金额) 必须是100的倍数!]", refused.calls.toString());

        Calls pay = new Calls();
        ReunionSDK.clientPay(activity, pay, 600, "gem_60", "60钻石", "1", "60颗钻石", "role1", null);
        // Robolectric records started activities without launching them, so the test builds the
        // pay activity itself from the recorded intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PublishPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Alipay, the recommended type, is preselected
        payDialogShown(15000).findViewById(RViewHelper.getViewIdByName("gpi_pay_btn_pay")).performClick();
        // Pressing pay starts another activity, which started() is then given. No payment
        // completes, so the flow ends unpaid.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, PublishPayActivity.class);
        await(pay::any);
        // Cancel is the only callback the game gets.
        assertEquals("[cancel]", pay.calls.toString());
        // The cancellation is also reported to the server as an event.
        await(() -> serverGot("#infullCancel"));
    }

    /** the game's pay types [WeChat, Alipay] with orientation 1 and coin type 1: both rows shown, WeChat checked */
    @Test
    public void customAppConfigListsThePayTypesInOrderWithTheFirstChecked() throws Exception {
        ensureLogin();
        ReunionSDK.initCustomAppConfig(java.util.Arrays.asList(2, 1), 1, 1, null);
        ReunionSDK.clientPay(activity, new Calls(), 600, "gem_60", "60钻石", "1", "60颗钻石", "role1", null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PublishPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        android.app.Dialog pay = payDialogShown(15000);
        // In the clientPay test Alipay was preselected; here the first type in the given list is
        // the one checked.
        assertTrue(((android.widget.CheckBox) pay.findViewById(RViewHelper.getViewIdByName("gpi_pay_wx_cb_select"))).isChecked());
        assertFalse(((android.widget.CheckBox) pay.findViewById(RViewHelper.getViewIdByName("gpi_pay_ali_cb_select"))).isChecked());
        // The second type's row is still shown, only unchecked.
        assertTrue(pay.findViewById(RViewHelper.getViewIdByName("gpi_pay_ali_ll_lay")).isShown());
    }

    /** the game's login types [3, 1] with orientation 2: the given order stays, the publisher's screens turn portrait */
    @Test
    public void customLoginConfigKeepsTheTypesInOrderAndSetsTheOrientation() throws Exception {
        // Needs no login; the config is applied synchronously and read back from the package
        // config.
        ReunionSDK.initCustomLoginConfig(java.util.Arrays.asList(3, 1), 2, null);
        // The order [3, 1] is kept, not sorted.
        assertEquals(java.util.Arrays.asList(3, 1), AppInfoHelper.getAppPckConfig().getAuthTypeList());
        assertEquals(2, AppInfoHelper.getAppPckConfig().getScreenOrientation());
    }

    /** on a fresh install (no account on the device) randomLogin enters as a guest, no upgrade screen (67); later tests go on with the guest */
    @Test
    public void randomLoginOnAFreshInstallAnswersTheGuest() throws Exception {
        noAccountOnDevice();
        ReunionSDK.callFunction(activity, FuncType.CANCEL_VERIFY_ID_CHECK);
        Calls guest = new Calls();
        // randomLogin first opens an alert, and the next line confirms it with its positive button
        // before the login screen starts.
        ReunionSDK.randomLogin(activity, guest);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, PublishLoginActivity.class);
        // the server's bind-mobile guide (17) in the login flow, not the upgrade screen (67): skipped
        tap(at(17), "gpa_mi_tv_right");
        await(guest::any);
        assertEquals("[success]", guest.calls.toString());
        JSONObject result = (JSONObject) guest.value;
        assertTrue(result.toString(), result.optString("authCode").startsWith("ac"));
        assertEquals(ReunionSDK.getUserOpenId(), result.getString("openId"));
        // The logged-in user is stored as a random user.
        assertTrue(UserStore.isRandomUser(UserStore.getLoginUser().getOpenId()));

        // after logout the account picker (9) lists the guest by the name the server gave it (the stand-in's gaia + digits)
        ReunionSDK.logout(activity, new Calls(), 0);
        Calls again = new Calls();
        ReunionSDK.login(activity, again);
        started(activity, PublishLoginActivity.class);
        // The first child of the picker's item list is the guest's row.
        android.widget.TextView row = (android.widget.TextView) ((android.view.ViewGroup) at(9).findViewByName("gpa_list_ll_items")).getChildAt(0);
        assertTrue(row.getText().toString(), row.getText().toString().matches("登录：gaia\\d+"));
        // Clicking the row logs the guest in again; the bind guide is then skipped as before.
        row.performClick();
        tap(at(17), "gpa_mi_tv_right");
        await(again::any);
        // The same open id shows the picker logged back into the same guest.
        assertEquals(result.getString("openId"), ReunionSDK.getUserOpenId());
    }

    @Test
    public void whenLoggingOutTheUserIsCleared() throws Exception {
        ensureLogin();
        Calls logout = new Calls();
        ReunionSDK.logout(activity, logout, 0);
        await(logout::any);
        // Exactly one callback, a success.
        assertEquals("[success]", logout.calls.toString());
        assertFalse(ReunionSDK.isLogin());
        // Logout clears the open id as well as the login flag.
        assertEquals(null, ReunionSDK.getUserOpenId());
    }

    @Test
    public void shareUrlAndShareImgReachTheQqAdapter() throws Exception {
        // The list holds only 3, the type this test expects to reach the QQ adapter.
        List<Integer> qq = java.util.Collections.singletonList(3);
        Calls url = new Calls();
        ReunionSDK.shareUrl(activity, url, qq, "标题", "http://127.0.0.1:18080/h5/share.html", null, "内容");
        await(url::any);
        assertEquals("[success]", url.calls.toString());

        // A small file is written to the activity's cache dir so the path given to shareImg names
        // an existing file.
        java.io.File img = new java.io.File(activity.getCacheDir(), "share.png");
        java.nio.file.Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Calls image = new Calls();
        ReunionSDK.shareImg(activity, image, false, qq, img.getAbsolutePath());
        await(image::any);
        assertEquals("[success]", image.calls.toString());
    }

    @Test
    public void deleteUserOnGaiaPointsToThePersonalCenterWhoseDeletionScreenOpens() throws Exception {
        ensureLogin();
        Calls delete = new Calls();
        ReunionSDK.deleteUser(activity, delete);
        // On gaia, deleteUser fails at once with a message that points to the personal center;
        // there is no wait.
        assertEquals("[failed 该账号不支持注销,请打开个人中心进行操作！]", delete.calls.toString());

        ReunionSDK.callFunction(activity, FuncType.DEL_ACCOUNT);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries dialog 56 as targetDialog, and the test starts the login activity
        // with it itself.
        assertEquals(56, intent.getIntExtra("targetDialog", 0));
        Robolectric.buildActivity(PublishLoginActivity.class, intent).setup();
        // Fetching dialog 56 is the last step and the only check that the deletion screen is the
        // one shown.
        at(56);
    }

    /** ReunionSDK.bindMobile of the account user (no mobile) through the publisher's bind-mobile screen (17); runs first of the bindMobile tests by name */
    private String ensureMobile() throws Exception {
        // Binding needs a logged-in user, here the one from the first account login.
        ensureLogin();
        // Later callers reuse the first bound number instead of binding again.
        if (boundMobile != null) {
            return boundMobile;
        }
        final JSONObject[] bound = new JSONObject[1];
        final String[] failure = new String[1];
        ReunionSDK.bindMobile(activity, new com.lanrelor.reunion.core.listener.ReunionBindMobileListener() {
            @Override
            public void onSuccess(JSONObject result) {
                bound[0] = result;
            }

            @Override
            public void onFailed(String msg) {
                failure[0] = msg;
            }
        });
        started(activity, PublishLoginActivity.class);
        String mobile = "1390000" + (mobileSeq++);
        GaiaBaseDialog d = at(17);
        type(d, "gpa_mi_et_mobile", mobile);
        tap(d, "gpa_mi_btn_confirm");
        enterSmsCode(server, mobile);
        // Waits for either outcome so that a failure shows its message in the assertion below.
        await(() -> bound[0] != null || failure[0] != null);
        assertEquals(null, failure[0]);
        // The answer carries the mobile just bound.
        assertEquals(mobile, bound[0].getString("mobile"));
        boundMobile = mobile;
        return mobile;
    }

    @Test
    public void bindMobileFromTheAccountUserGoesThroughThePublishersScreen() throws Exception {
        // Only runs the flow; the checks live in ensureMobile.
        ensureMobile();
    }

    @Test
    public void bindMobileOfAUserWithAMobileAnswersItAtOnce() throws Exception {
        ensureMobile();
        final JSONObject[] bound = new JSONObject[1];
        ReunionSDK.bindMobile(activity, new com.lanrelor.reunion.core.listener.ReunionBindMobileListener() {
            @Override
            public void onSuccess(JSONObject result) {
                bound[0] = result;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        // Checked right after the call: when the user already has a mobile, the answer is
        // synchronous and carries the bound number.
        assertTrue(bound[0].getString("mobile").startsWith("1390000"));
        // No screen is started for this case.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void openWebViewStartsTheLandscapeWebPageWithTheUrl() {
        ReunionSDK.openWebView(activity, "http://127.0.0.1:18080/h5/notice.html", null,
                com.lanrelor.reunion.core.constant.Orientation.LAND.getOrientation(), null);
        // The activity start is recorded at once, so the intent is read without waiting.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Landscape orientation selects BaseWebViewLand.
        assertEquals(com.lanrelor.reunion.view.webview.BaseWebViewLand.class.getName(), intent.getComponent().getClassName());
        // The URL is passed unchanged under webViewUrl.
        assertEquals("http://127.0.0.1:18080/h5/notice.html", intent.getStringExtra("webViewUrl"));
    }
}

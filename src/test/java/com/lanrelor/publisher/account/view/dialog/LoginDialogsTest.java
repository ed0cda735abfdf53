/*
 * Drives the SDK's login-related dialogs end to end under Robolectric against a local
 * BackendServer, one scenario per test. Each test calls a public entry point such as login,
 * register, bindMobile, verifyIdentity, exchangeAccount or bindCpUser, then calls started() and
 * reaches each dialog by its numeric id to type into and tap its named views. The outcome is read
 * from the listener or from LoginResult. It is then checked against UserStore and, where it helps,
 * against a direct request to the server. setUp gives every test a fresh server and host activity,
 * and the static seq counter keeps account names and mobile numbers distinct across the tests of
 * one run.
 */
package com.lanrelor.publisher.account.view.dialog;

import static com.lanrelor.publisher.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.SdkTestSupport;
import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.core.helper.PrivacyHelper;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.account.request.VerifyRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.core.listener.PublishExchangeAccountListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * 现有代码直接打开的登录弹框：经 PublishLoginActivity 与后端 stand-in 登录、注册、绑定手机、实名
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class LoginDialogsTest {

    /**
     * Built anew in every setUp and stopped in tearDown, so no server state carries over from one
     * test to the next.
     */
    private BackendServer server;
    private Activity host;
    /**
     * Shared login callback: the login-flow tests poll login.user until a successful login sets
     * it.
     */
    private final LoginResult login = new LoginResult();
    /**
     * Static, so it keeps counting across test instances. "player" + seq gives player2000,
     * player2001 and so on, and "1390000" + 2000 gives the 11-digit mobile 13900002000.
     */
    private static int seq = 2000;

    @Before
    public void setUp() throws Exception {
        server = loginBackend();
        // Put on the server before initForLogin(server) runs, so the setting is already there when
        // the host is initialised against it.
        server.settings.put("bindCpUserFlag", 1);
        host = initForLogin(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Called after each entry point that launches PublishLoginActivity from host, and before any
     * at(n) lookup of that activity's dialogs.
     */
    private void started() {
        SdkTestSupport.started(host, PublishLoginActivity.class);
    }

    /**
     * 无历史账号时登录从手机号登录(2)开始，经其他方式(1)到账号登录(3)
     */
    private GaiaBaseDialog accountLoginDialog() throws InterruptedException {
        // The shared callback passed here is the one whose user field the calling test later waits
        // on.
        GaiaPublishManager.getInstance().login(host, login);
        started();
        tap(at(2), "gpa_mi_tv_right");
        tapText(at(1), string("gpa_da_item_account"));
        return at(3);
    }

    @Test
    public void accountPasswordLoginReachesOnSuccess() throws Exception {
        String account = "player" + seq++;
        // The account is created with a direct RegisterRequest rather than through the UI, so the
        // openId it returns is the value the login must report.
        RandomUserResponse res = (RandomUserResponse) send(new RegisterRequest(account, "secret12", AppInfoHelper.getApcId())).response;
        GaiaBaseDialog d = accountLoginDialog();
        type(d, "gpa_acc_et_account", account);
        type(d, "gpa_acc_et_pwd", "secret12");
        tap(d, "gpa_acc_btn_confirm");
        // 服务端配置的绑定手机(17)：登录流程中可跳过
        tap(at(17), "gpa_mi_tv_right");

        waitUntil("login", () -> login.user != null);
        assertEquals(res.getOpenId(), login.user.getOpenId());
        // The callback and UserStore must agree on the openId, so a login that fires the listener
        // without storing the user fails here.
        assertEquals(res.getOpenId(), UserStore.getLoginUser().getOpenId());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        String account = "player" + seq++;
        // Registered with "secret12", while the UI below types "wrong123", so the server refuses
        // the login.
        send(new RegisterRequest(account, "secret12", AppInfoHelper.getApcId()));
        GaiaBaseDialog d = accountLoginDialog();
        type(d, "gpa_acc_et_account", account);
        type(d, "gpa_acc_et_pwd", "wrong123");
        tap(d, "gpa_acc_btn_confirm");

        // Polled, because the refusal arrives only after the request completes.
        waitUntil("toast", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the account-login dialog (3) on screen and stores no current user.
        assertEquals(3, GaiaBaseDialog.getCurrentDialog());
        assertNull(UserStore.getCurrent());
    }

    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        String account = "player" + seq++;
        GaiaPublishManager.getInstance().register(host, login);
        started();
        // register() opens dialog 4 directly, without the mobile-login path that the login tests
        // go through.
        GaiaBaseDialog d = at(4);
        type(d, "gpa_acc_et_account", account);
        type(d, "gpa_acc_et_pwd", "secret12");
        tap(d, "gpa_acc_btn_confirm");
        // 登录流程中关闭绑定手机(17)即跳过
        tap(at(17), "gpa_title_iv_close");

        waitUntil("login", () -> login.user != null);
        assertEquals(account, login.user.getUserName());
        // The VerifyRequest succeeds with the same credentials, which shows the account exists on
        // the server with the typed password and not only in the callback.
        assertNotNull(send(new VerifyRequest(account, "secret12")).response);
    }

    @Test
    public void smsLoginTakesTheCodeTheServerSent() throws Exception {
        String mobile = "1390000" + seq++;
        // Enters through AccountManager instead of GaiaPublishManager, and the first dialog is
        // still mobile login (2).
        AccountManager.getInstance().login(host, login);
        started();
        GaiaBaseDialog d = at(2);
        type(d, "gpa_mi_et_mobile", mobile);
        tap(d, "gpa_mi_btn_confirm");
        // enterSmsCode gets both the server and the mobile, so the code it enters is tied to the
        // number typed above.
        enterSmsCode(server, mobile);

        waitUntil("login", () -> login.user != null);
        assertEquals(mobile, login.user.getMobile());
    }

    @Test
    public void privacyCheckRefuseAndAgreeReachTheListener() throws Exception {
        // A one-element Boolean array, because the lambda can only write through an effectively
        // final variable; null means the listener has not answered yet.
        final Boolean[] agreed = new Boolean[1];
        PrivacyHelper.PrivacyListener listener = agree -> agreed[0] = agree;
        PrivacyHelper.startCheckPrivacy(host, listener);
        started();
        // Refusing must answer false at once, because the assertion follows the tap with no wait.
        tap(at(20), "gpa_privacy_btn_refuse");
        assertEquals(Boolean.FALSE, agreed[0]);

        PrivacyHelper.startCheckPrivacy(host, listener);
        started();
        tap(at(20), "gpa_privacy_btn_agree");
        assertEquals(Boolean.TRUE, agreed[0]);
        // agreed once: the next check answers without the dialog
        agreed[0] = null;
        PrivacyHelper.startCheckPrivacy(host, listener);
        assertEquals(Boolean.TRUE, agreed[0]);
        // No activity was queued on host, so the stored agreement answered the third check
        // synchronously without opening dialog 20.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void bindMobileReachesItsListener() throws Exception {
        // A logged-in account is set up first, and its stored user is where the bound mobile is
        // checked at the end.
        loggedInAccount("player" + seq++);
        final String[] bound = new String[1];
        GaiaPublishManager.getInstance().bindMobile(host, new PublishBindMobileListener() {
            @Override
            public void onSuccess(String mobile) {
                bound[0] = mobile;
            }

            @Override
            public void onFailed(String msg) {
                // Any failure callback fails the test with the SDK's message.
                fail(msg);
            }
        });
        started();
        String mobile = "1370000" + seq++;
        GaiaBaseDialog d = at(17);
        // In the bind flow, the skip link that the login tests tap on dialog 17 is hidden.
        assertEquals(View.GONE, d.findViewByName("gpa_mi_tv_right").getVisibility());
        type(d, "gpa_mi_et_mobile", mobile);
        tap(d, "gpa_mi_btn_confirm");
        enterSmsCode(server, mobile);

        waitUntil("bind listener", () -> bound[0] != null);
        assertEquals(mobile, bound[0]);
        // The bound number must also be written to the stored login user, not only passed to the
        // listener.
        assertEquals(mobile, UserStore.getLoginUser().getMobile());
    }

    private JSONObject[] verifyIdentity(RealNameStartWay startWay) {
        // Filled later by onSuccess, so callers poll result[0] with waitUntil after this returns.
        final JSONObject[] result = new JSONObject[1];
        GaiaPublishManager.getInstance().verifyIdentity(host, new PublishVerifyIdListener() {
            @Override
            public void onSuccess(JSONObject json) {
                result[0] = json;
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        }, startWay, null);
        started();
        return result;
    }

    @Test
    public void alipayRealNameFromTheSelectDialogReachesTheVerifyListener() throws Exception {
        loggedInAccount("player" + seq++);
        JSONObject[] result = verifyIdentity(RealNameStartWay.SELECT);
        // Confirming dialog 54 is the only step, and the stored user's identity flag must read 1
        // once the listener fires.
        tap(at(54), "gpa_tip_btn_confirm");

        waitUntil("verify listener", () -> result[0] != null);
        assertEquals(1, UserStore.getLoginUser().getIdentityFlag());
    }

    @Test
    public void realNameDialogReachesTheVerifyListener() throws Exception {
        loggedInAccount("player" + seq++);
        JSONObject[] result = verifyIdentity(RealNameStartWay.DIALOG);
        GaiaBaseDialog d = at(8);
        type(d, "gpa_rn_et_name", "李明");
        type(d, "gpa_rn_et_id_card", "12345");
        tap(d, "gpa_rn_btn_confirm");
        // The toast is checked with no wait, because "12345" is neither 15 nor 18 digits and is
        // rejected at once. The 18-digit number typed next then goes through.
        assertEquals("请输入15位或18位身份证号", ShadowToast.getTextOfLatestToast());
        type(d, "gpa_rn_et_id_card", "110101199001010016");
        tap(d, "gpa_rn_btn_confirm");

        waitUntil("verify listener", () -> result[0] != null);
        // Read from the JSON that onSuccess received.
        assertEquals(1, result[0].getInt("adultFlag"));
        assertEquals(1, UserStore.getLoginUser().getIdentityFlag());
    }

    @Test
    public void qqLoginThroughTheThirdPartyDialogReachesOnSuccess() throws Exception {
        AccountManager.getInstance().login(host, login);
        started();
        // From mobile login (2), the right-hand link leads to the other-ways dialog (1), and its
        // third-party item leads to dialog 22.
        tap(at(2), "gpa_mi_tv_right");
        tapText(at(1), string("gpa_da_item_third"));
        tapText(at(22), string("gpa_da_item_qq"));
        // Dialog 17 also follows the QQ login, and it is skipped the same way as after an account
        // login.
        tap(at(17), "gpa_mi_tv_right");

        waitUntil("login", () -> login.user != null);
        assertEquals(4, UserStore.getLoginUser().getLoginType());
    }

    @Test
    public void switchAccountListsTheAccountsOfThisDevice() throws Exception {
        // Two accounts log in on this device, and the first one, not the most recent, is picked
        // from the list below.
        UserAuthInfo first = loggedInAccount("player" + seq++);
        loggedInAccount("player" + seq++);
        // 游戏登录过(登录回调已设置)，之后切换账号
        AccountManager.getInstance().login(host, login);
        // Pops the intent that login() queued on host, so the next started() works on the activity
        // that exchangeAccount starts.
        shadowOf(host).getNextStartedActivity();
        GaiaPublishManager.getInstance().exchangeAccount(host, new PublishExchangeAccountListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        });
        started();
        GaiaBaseDialog d = at(9);
        // Rows are found by their visible text, which is "登录：" followed by the user name.
        View row = findText(d.getWindow().getDecorView(), "登录：" + first.getUserName());
        assertNotNull(row);
        row.performClick();
        tap(at(17), "gpa_mi_tv_right");

        waitUntil("login", () -> login.user != null);
        // The callback reports the first account's openId, which shows the switch logged that
        // account in again.
        assertEquals(first.getOpenId(), login.user.getOpenId());
    }

    @Test
    public void bindCpUserLogsInTheMobileAccountForTheBindListener() throws Exception {
        final UserAuthInfo[] bound = new UserAuthInfo[1];
        GaiaPublishManager.getInstance().bindCpUser(host, new PublishBindCpUserListener() {
            @Override
            public void onSuccess(UserAuthInfo userAuthInfo) {
                bound[0] = userAuthInfo;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        }, 123, "role", "game1");
        started();
        String mobile = "1360000" + seq++;
        GaiaBaseDialog d = at(31);
        type(d, "gpa_mc_et_mobile", mobile);
        // Dialog 31 has its own code field, so after the send tap the code is fetched with
        // smsCode(server, mobile) and typed in.
        tap(d, "gpa_mc_btn_send");
        type(d, "gpa_mc_et_code", smsCode(server, mobile));
        tap(d, "gpa_mc_btn_confirm");

        waitUntil("bind listener", () -> bound[0] != null);
        // The listener receives the user that was logged in by mobile, so its mobile is the number
        // typed above.
        assertEquals(mobile, bound[0].getMobile());
    }

    @Test
    public void setPasswordFirstReplacesTheGuestRandomPassword() throws Exception {
        UserAuthInfo guest = randomUser();
        // The guest from randomUser() is saved to UserStore before the password dialog opens, and
        // its openId is used for the checks at the end.
        UserStore.saveAuthInfo(guest, 6);
        // Opens dialog 5 directly through the targetDialog extra instead of through an SDK entry
        // point, so started() is not used here.
        Intent intent = new Intent(host, PublishLoginActivity.class).putExtra("targetDialog", 5);
        Robolectric.buildActivity(PublishLoginActivity.class, intent).setup();
        GaiaBaseDialog d = at(5);
        type(d, "gpa_ps_et_new", "mypass12");
        type(d, "gpa_ps_et_confirm", "mypass13");
        tap(d, "gpa_ps_btn_confirm");
        // Mismatched entries are rejected on the spot with a toast, and the dialog stays open for
        // a second try.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(d, "gpa_ps_et_confirm", "mypass12");
        tap(d, "gpa_ps_btn_confirm");

        // Success closes the dialog and leaves no current dialog (0).
        waitUntil("dialog closed", () -> GaiaBaseDialog.getCurrentDialog() == 0);
        // The server now accepts the new password for the guest's openId, and UserStore no longer
        // marks the guest as random.
        assertNotNull(send(new VerifyRequest(guest.getOpenId(), "mypass12")).response);
        assertFalse(UserStore.isRandomUser(guest.getOpenId()));
    }
}

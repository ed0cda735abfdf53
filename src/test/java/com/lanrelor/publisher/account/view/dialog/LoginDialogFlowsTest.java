/*
 * Robolectric flows through the login dialogs that open one another inside PublishLoginActivity:
 * find and reset password, password login with real name required, a wrong SMS code, the personal
 * center, account deletion, guest upgrade and a minor's real name. Each test starts a fresh
 * BackendServer and inits the publisher with no device account; an entry call on AccountManager or
 * GaiaPublishManager starts the activity, started builds it, and at(type) waits for each dialog
 * before its views are typed into or tapped by name. SMS codes are read back from the server, and
 * outcomes are checked through LoginResult, UserStore and direct requests such as VerifyRequest.
 */
package com.lanrelor.publisher.account.view.dialog;

import static com.lanrelor.publisher.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.SdkTestSupport;
import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.CheckLoginRequest;
import com.lanrelor.publisher.account.request.RealNameRequest;
import com.lanrelor.publisher.account.request.SetPasswordRequest;
import com.lanrelor.publisher.account.request.VerifyRequest;
import com.lanrelor.publisher.account.response.LoginResponse;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.backend.BackendServer;

/**
 * 由其他弹框打开的登录弹框：经 PublishLoginActivity 与后端 stand-in 走完各流程
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class LoginDialogFlowsTest {

    private BackendServer server;
    private Activity host;
    private final LoginResult login = new LoginResult();
    /**
     * Counts up from 1000 so each mobile in a test is distinct; the first two newMobile calls end
     * in 1000 and 1001.
     */
    private int mobileSeq = 1000;

    @Before
    public void setUp() throws Exception {
        server = loginBackend();
        host = initForLogin(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------------------------------------------------------------- helpers

    private String code(String mobile) throws InterruptedException {
        return smsCode(server, mobile);
    }

    private String newMobile() {
        return "1380000" + (mobileSeq++);
    }

    /**
     * stand-in 上以短信登录创建的手机号账号(本机不记录)
     */
    private UserAuthInfo mobileUser(String mobile) throws Exception {
        return SdkTestSupport.mobileUser(server, mobile);
    }

    /**
     * 已登录的手机号账号，密码为 password
     */
    private UserAuthInfo loggedInUser(String mobile, String password) throws Exception {
        UserAuthInfo user = mobileUser(mobile);
        // Saved as the logged-in user first, so SetPasswordRequest applies to this account.
        UserStore.saveAuthInfo(user, 1);
        send(new SetPasswordRequest("", password));
        return user;
    }

    /**
     * 设置新密码(7)
     */
    private static void newPassword(String password) throws InterruptedException {
        GaiaBaseDialog d = at(7);
        // Both fields get the same text, so the match check passes.
        type(d, "gpa_ps_et_new", password);
        type(d, "gpa_ps_et_confirm", password);
        tap(d, "gpa_ps_btn_confirm");
    }

    private boolean passwordWorks(String account, String password) throws InterruptedException {
        // True only when the server answered success; a failure leaves response null.
        return send(new VerifyRequest(account, password)).response != null;
    }

    /**
     * 登录时手机号登录(2) → 密码登录(74) → 忘记密码(6) → 获取验证码
     */
    private void findPasswordOnLogin(String mobile) throws InterruptedException {
        AccountManager.getInstance().login(host, login);
        started();
        GaiaBaseDialog d = at(2);
        type(d, "gpa_mi_et_mobile", mobile);
        // The left text switches mobile entry to password login; the last tap asks for a code, so
        // the SMS code dialog (18) comes next.
        tap(d, "gpa_mi_tv_left");
        tap(at(74), "gpa_mp_tv_forget");
        tap(at(6), "gpa_mi_btn_confirm");
    }

    private PublishLoginActivity started() {
        return SdkTestSupport.started(host, PublishLoginActivity.class);
    }

    // ---------------------------------------------------------------- flows

    @Test
    public void findPasswordSetsANewPasswordThatThenLogsIn() throws Exception {
        String mobile = newMobile();
        UserAuthInfo user = mobileUser(mobile);
        findPasswordOnLogin(mobile);
        enterSmsCode(server, mobile);
        newPassword("newpass2");

        // After the new password is set the flow logs in by itself, with no further tap.
        waitUntil("login with the new password", () -> login.user != null);
        assertEquals(user.getOpenId(), login.user.getOpenId());
        assertTrue(passwordWorks(mobile, "newpass2"));
    }

    @Test
    public void closingFindPasswordAfterBackCancelsTheLogin() throws Exception {
        String mobile = newMobile();
        findPasswordOnLogin(mobile);
        // Back from the code dialog returns to find password with its back button shown; closing
        // there ends the whole login, reported through onCancel.
        tap(at(18), "gpa_title_iv_back");
        GaiaBaseDialog d = at(6);
        assertEquals(View.VISIBLE, d.findViewByName("gpa_title_iv_back").getVisibility());
        tap(d, "gpa_title_iv_close");

        assertTrue(login.cancelled);
    }

    @Test
    public void verifiedAccountLogsInAgainWithoutRealNameAndKeepsItsAge() throws Exception {
        String mobile = newMobile();
        UserAuthInfo user = loggedInUser(mobile, "oldpass1");
        // The real name is done while logged in; the account is then dropped from the device, so
        // the next login starts from the first dialog.
        int age = ((RandomUserResponse) send(new RealNameRequest("张大明", "110101198001010012")).response).getAge();
        UserStore.removeUser(user.getUserId());
        UserStore.clearSession();
        // 登录准入的实名开启
        ReflectionHelpers.setStaticField(AppInfoHelper.class, "verifyIdAtLogin", true);
        AccountManager.getInstance().login(host, login);
        started();

        // The mobile item is found by its displayed string, since it is a list entry rather than a
        // named view.
        tapText(at(1), string("gpa_da_item_mobile"));
        GaiaBaseDialog d = at(2);
        type(d, "gpa_mi_et_mobile", mobile);
        tap(d, "gpa_mi_tv_left");
        d = at(74);
        type(d, "gpa_mp_et_pwd", "oldpass1");
        tap(d, "gpa_mp_btn_login");

        waitUntil("login without real name", () -> login.user != null);
        // Identity flag 1 and the age from the real-name answer come back with the login, so no
        // real-name dialog appears.
        assertEquals(1, login.user.getIdentityFlag());
        assertEquals(age, login.user.getAge());
    }

    @Test
    public void resetPasswordOfTheLoggedInMobileReachesItsListener() throws Exception {
        String mobile = newMobile();
        loggedInUser(mobile, "oldpass1");
        final boolean[] reset = new boolean[1];
        GaiaPublishManager.getInstance().resetPassword(host, new PublishResetPwdListener() {
            @Override
            public void onSuccess() {
                reset[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        });
        started();

        GaiaBaseDialog d = at(6);
        // The dialog is prefilled with the logged-in user's mobile.
        assertEquals(mobile, ((EditText) d.findViewByName("gpa_mi_et_mobile")).getText().toString());
        tap(d, "gpa_mi_btn_confirm");
        enterSmsCode(server, mobile);
        newPassword("newpass2");

        waitUntil("reset listener", () -> reset[0]);
        assertTrue(passwordWorks(mobile, "newpass2"));
        // A reset reaches only the reset listener; the login listener never heard anything.
        assertNull(login.user);
    }

    @Test
    public void wrongSmsCodeShowsTheServerMessage() throws Exception {
        String mobile = newMobile();
        AccountManager.getInstance().login(host, login);
        started();
        GaiaBaseDialog d = at(2);
        type(d, "gpa_mi_et_mobile", mobile);
        tap(d, "gpa_mi_btn_confirm");
        d = at(18);
        // The wrong code is the sent code plus one, modulo 10000, left-padded to four digits: 0427
        // gives 428 then "0428", and 9999 gives 0 then "0000".
        String wrong = String.valueOf((Integer.parseInt(code(mobile)) + 1) % 10000);
        type(d, "gpa_sc_et_input", ("0000" + wrong).substring(wrong.length()));
        tap(d, "gpa_sc_btn_confirm");

        waitUntil("toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the code dialog open and logs nobody in.
        assertEquals(18, GaiaBaseDialog.getCurrentDialog());
        assertNull(UserStore.getCurrent());
    }

    @Test
    public void personalCenterEditsPasswordAndResetsMobile() throws Exception {
        String mobile = newMobile();
        String newMobile = newMobile();
        loggedInUser(mobile, "oldpass1");
        GaiaPublishManager.getInstance().openPersonalCenter(host);
        started();

        tapText(at(24), string("gpa_da_item_account_manage"));
        tap(at(55), "gpa_am_btn_edit_pwd");
        GaiaBaseDialog d = at(26);
        type(d, "gpa_ps_et_old", "oldpass1");
        type(d, "gpa_ps_et_new", "newpass2");
        type(d, "gpa_ps_et_confirm", "newpass2");
        tap(d, "gpa_ps_btn_confirm");
        // After the password edit the flow is back on account manage (55), whose mobile button
        // leads to a tip (29).
        tap(at(55), "gpa_am_btn_mobile");
        assertTrue(passwordWorks(mobile, "newpass2"));

        // The old mobile is confirmed by code (70), then the new one (71); 72 is reached only when
        // the change is done.
        tap(at(29), "gpa_tip_btn_confirm");
        d = at(70);
        tap(d, "gpa_sc_btn_send");
        type(d, "gpa_sc_et_input", code(mobile));
        tap(d, "gpa_sc_btn_confirm");
        d = at(71);
        type(d, "gpa_mc_et_mobile", newMobile);
        tap(d, "gpa_mc_btn_send");
        type(d, "gpa_mc_et_code", code(newMobile));
        tap(d, "gpa_mc_btn_confirm");
        at(72);

        assertEquals(newMobile, UserStore.getLoginUser().getMobile());
        // The password moves with the account, so it now works with the new mobile.
        assertTrue(passwordWorks(newMobile, "newpass2"));
    }

    @Test
    public void accountDeletionEndsWithTheUserDeleted() throws Exception {
        String mobile = newMobile();
        loggedInUser(mobile, "oldpass1");
        GaiaPublishManager.getInstance().openDelAccount(host);
        started();

        tap(at(56), "gpa_tip_btn_confirm");
        GaiaBaseDialog d = at(64);
        tap(d, "gpa_sc_btn_send");
        type(d, "gpa_sc_et_input", code(mobile));
        tap(d, "gpa_sc_btn_confirm");
        d = at(65);
        // State 1 is checked before the last confirm, while the deletion is pending at the server.
        LoginResponse check = (LoginResponse) send(new CheckLoginRequest(0, 0)).response;
        assertEquals("deletion pending at the server", 1, check.getState());
        // The final confirm logs out and removes the account from the device.
        tap(d, "gpa_tip_btn_confirm");

        assertNull(UserStore.getCurrent());
        assertEquals("removed from this device's accounts", 0, UserStore.getCacheUserCount());
    }

    @Test
    public void deletionOfAnAccountWithoutMobileChecksThePassword() throws Exception {
        // The account name uses the start value of mobileSeq, which is unique per fresh server.
        loggedInAccount("player" + mobileSeq);
        GaiaPublishManager.getInstance().openDelAccount(host);
        started();

        tap(at(56), "gpa_tip_btn_confirm");
        GaiaBaseDialog d = at(64);
        // Without a mobile there is no send button, and the input takes the account password
        // instead of a code.
        assertEquals(View.GONE, d.findViewByName("gpa_sc_btn_send").getVisibility());
        type(d, "gpa_sc_et_input", "wrong123");
        tap(d, "gpa_sc_btn_confirm");
        waitUntil("toast", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(64, GaiaBaseDialog.getCurrentDialog());

        type(d, "gpa_sc_et_input", "secret12");
        tap(d, "gpa_sc_btn_confirm");
        at(65);
    }

    @Test
    public void randomAccountUpgradeBindsAMobile() throws Exception {
        // 上次登录的游客账号：再次登录时自动登录它
        UserStore.saveAuthInfo(randomUser(), 6);
        UserStore.clearSession();
        AccountManager.getInstance().login(host, login);
        started();

        // Set a password (50), pass a tip (51), then bind a mobile (49); the login completes with
        // that mobile.
        tap(at(67), "gpa_tip_btn_confirm");
        GaiaBaseDialog d = at(50);
        type(d, "gpa_ps_et_new", "guestpw1");
        type(d, "gpa_ps_et_confirm", "guestpw1");
        tap(d, "gpa_ps_btn_confirm");
        tap(at(51), "gpa_tip_btn_confirm");
        String mobile = newMobile();
        d = at(49);
        type(d, "gpa_mc_et_mobile", mobile);
        tap(d, "gpa_mc_btn_send");
        type(d, "gpa_mc_et_code", code(mobile));
        tap(d, "gpa_mc_btn_confirm");

        waitUntil("login after the upgrade", () -> login.user != null);
        assertEquals(mobile, login.user.getMobile());
        assertTrue(passwordWorks(mobile, "guestpw1"));
    }

    @Test
    public void childRealNameLimitsTheAccount() throws Exception {
        String mobile = newMobile();
        UserAuthInfo user = mobileUser(mobile);
        AccountManager.getInstance().login(host, login);
        // The login activity's intent is consumed unbuilt, so the next started() gets the one
        // openVerifyId starts.
        shadowOf(host).getNextStartedActivity();
        // 登录回包后待校验的账号，登录准入要求实名(27)
        UserStore.saveUser(user, 1);
        // Both callbacks ignore the result; the outcome is read through the login listener.
        AccountManager.getInstance().openVerifyId(host, new PublishVerifyIdListener() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
            }

            @Override
            public void onFailed(String msg) {
            }
        }, 27);
        started();

        GaiaBaseDialog d = at(27);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -10);
        type(d, "gpa_rn_et_name", "张小明");
        type(d, "gpa_rn_et_id_card", "110101" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "0012");
        tap(d, "gpa_rn_btn_confirm");

        // The limit reaches the login listener while no user does.
        waitUntil("anti-addiction limit", () -> login.limit != null);
        assertEquals(AddictLimitType.OTHER, login.limit);
        // The same object saved above reads age 10, so the real-name answer updates the user
        // record in place.
        assertEquals(10, user.getAge());
        assertNull(login.user);
        assertNull(UserStore.getCurrent());
    }
}

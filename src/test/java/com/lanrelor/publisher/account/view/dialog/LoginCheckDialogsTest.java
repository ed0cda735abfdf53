/*
 * Robolectric tests of the checks run while a cached account logs in automatically: quick auth,
 * logout, the deletion-pending dialog and the minors' rest notice. setUp starts the BackendServer,
 * inits the publisher with no device account, then creates a mobile user at the server and saves
 * it as the device's logged-in account, so login goes to quick auth rather than the account list.
 * Flows are driven through PublishLoginActivity's dialogs by type number and view name, and
 * results are read from LoginResult and from CheckLoginRequest answers.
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

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.CheckLoginRequest;
import com.lanrelor.publisher.account.request.DeleteAccountRequest;
import com.lanrelor.publisher.account.request.RealNameRequest;
import com.lanrelor.publisher.account.response.LoginResponse;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.backend.BackendServer;

/**
 * 自动登录校验中的提示：注销冷静期(AccountCancelDialog)，未成年人不可在线时的防沉迷提示(ChildRestDialog, 28)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class LoginCheckDialogsTest {
    private BackendServer server;
    private Activity host;
    /**
     * Collects what the game's login listener heard; JUnit builds a new test object for each test,
     * so it starts empty every time.
     */
    private final LoginResult login = new LoginResult();
    private UserAuthInfo cached;

    @Before
    public void setUp() throws Exception {
        server = loginBackend();
        host = initForLogin(server);

        // a logged-in mobile user of this device
        cached = mobileUser(server, "13900001234");
        // Saved under tag 1, as LoginDialogFlowsTest saves its mobile users, which makes it the
        // account auto-login picks.
        UserStore.saveAuthInfo(cached, 1);
    }

    private void startLogin() {
        GaiaPublishManager.getInstance().login(host, login);
        // login only starts the activity; building it here is what lets its dialogs run.
        started(host, PublishLoginActivity.class);
    }

    /**
     * the user asked to delete the account; the login check after the quick auth banner answers "deletion pending"
     */
    private void loginDuringDeletion() throws Exception {
        // Both requests go out as the cached user; state 1 confirms the server marks the deletion
        // as pending before login begins.
        send(new DeleteAccountRequest());
        assertEquals(1, ((LoginResponse) send(new CheckLoginRequest(0, 0)).response).getState());
        startLogin();
        waitUntil("account cancel dialog", () -> GaiaBaseDialog.getCurrent() instanceof AccountCancelDialog);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cachedUserLogsInByQuickAuthWithoutTyping() throws Exception {
        startLogin();
        waitUntil("quick auth dialog", () -> GaiaBaseDialog.getCurrent() instanceof QuickAuthDialog);
        // reached again from the real name (8) that login-time checks skip
        assertEquals(8, GaiaBaseDialog.getCurrent().mFromDialog);
        waitUntil("login", () -> login.user != null);
        assertEquals(cached.getOpenId(), login.user.getOpenId());
        assertEquals(cached.getOpenId(), UserStore.getLoginUser().getOpenId());
    }

    @Test
    public void logoutClearsTheUserSoTheNextLoginAsks() throws Exception {
        final boolean[] out = new boolean[1];
        GaiaPublishManager.getInstance().logout(host, new PublishLogoutListener() {
            @Override
            public void onSuccess() {
                out[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        }, 0);
        // No wait precedes this check, so logout must report success before it returns.
        assertTrue(out[0]);
        assertNull(UserStore.getCurrent());
        assertNull(UserStore.getFirstCacheUser());
        // no auto-login any more: the device's account list (9) instead of quick auth (16)
        GaiaPublishManager.getInstance().login(host, null);
        assertEquals(9, shadowOf(host).getNextStartedActivity().getIntExtra("targetDialog", 0));
    }

    @Test
    public void continuingLogsInAndEndsTheDeletion() throws Exception {
        loginDuringDeletion();
        // Confirming continues the login; state 0 afterwards shows the deletion was withdrawn.
        assertTrue(GaiaBaseDialog.getCurrent().findViewByName("gpa_ac_btn_confirm").performClick());
        waitUntil("login", () -> login.user != null);
        assertEquals(0, ((LoginResponse) send(new CheckLoginRequest(0, 0)).response).getState());
    }

    @Test
    public void cancellingKeepsTheDeletionAndShowsTheAccountList() throws Exception {
        loginDuringDeletion();
        assertTrue(GaiaBaseDialog.getCurrent().findViewByName("gpa_ac_btn_cancel").performClick());
        // Cancelling leaves nobody logged in, and state 1 shows the deletion still pending.
        at(9);
        assertNull(login.user);
        assertEquals(1, ((LoginResponse) send(new CheckLoginRequest(0, 0)).response).getState());
    }

    @Test
    public void minorOutsidePlayHoursGetsTheRestNoticeAndTheLimit() throws Exception {
        // The birth date is built from today minus ten years, so the id card always gives age 10
        // whenever the test runs.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -10);
        send(new RealNameRequest("张小明", "110101" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "0012"));
        // the game asks for the notice instead of a silent limit
        GaiaPublishManager.getInstance().showLoginChildNotice();
        // The real name was stored for the cached user before login, so the login check sees a
        // minor.
        startLogin();
        at(28);
        assertTrue(GaiaBaseDialog.getCurrent().findViewByName("gpa_tip_btn_confirm").performClick());
        assertEquals(AddictLimitType.OTHER, login.limit);
        assertNull(login.user);
        assertNull(UserStore.getCurrent());
    }
}

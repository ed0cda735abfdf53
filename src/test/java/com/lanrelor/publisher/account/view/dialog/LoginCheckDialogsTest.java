package com.lanrelor.publisher.account.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.CheckLoginRequest;
import com.lanrelor.publisher.account.request.DeleteAccountRequest;
import com.lanrelor.publisher.account.request.RealNameRequest;
import com.lanrelor.publisher.account.request.SmsCodeRequest;
import com.lanrelor.publisher.account.request.SmsVerifyRequest;
import com.lanrelor.publisher.account.response.LoginResponse;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * 自动登录校验中的提示：注销冷静期(AccountCancelDialog)，未成年人不可在线时的防沉迷提示(AgreementDialog, 28)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class LoginCheckDialogsTest {
    private BackendServer server;
    private Activity host;
    private UserAuthInfo loggedIn;
    private UserAuthInfo cached;
    private AddictLimitType limit;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        SDKConfig.init(app);
        server = new BackendServer(com.lanrelor.reunion.core.config.SDKConfig.clientSignKey);
        String url = "http://127.0.0.1:" + server.start(0);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        RViewHelper.initPackageName(app.getPackageName());
        AppInfoHelper.clearAppInfo();
        AppInfoHelper.initLocalAppConfig(app);
        SDKConfig.parseConfig(new JSONObject().put("serverConfig", new JSONObject().put("prodUrl", url).put("backUrl", new JSONArray().put(url))));
        for (UserAuthInfo user : UserStore.getCacheUsers()) {
            UserStore.removeUser(user.getUserId());
        }
        UserStore.clearSession();
        SDKConfig.hasInitedActivity = false;
        GaiaPublishManager.getInstance().initSdk(host, null);
        waitUntil(AppInfoHelper::isServerConfigReady);
        AppInfoHelper.disableVerifyIdAtLogin();

        // a logged-in mobile user of this device
        String mobile = "13900001234";
        send(new SmsCodeRequest(mobile, 1));
        waitUntil(() -> server.lastSmsCode(mobile) != null);
        RandomUserResponse res = (RandomUserResponse) send(new SmsVerifyRequest(AppInfoHelper.getApcId(), mobile, server.lastSmsCode(mobile)));
        cached = new UserAuthInfo(res.getOpenId(), res.getAccessToken(), res.getUnionId(), res.getRetoken(),
                res.getUserId(), mobile, 0, 0, 0, 0, 1, 1, new Date(), 1, res.getRegType(), res.getLastIdentityFlag());
        UserStore.saveAuthInfo(cached, 1);
    }

    private void startLogin() {
        GaiaPublishManager.getInstance().login2(host, new PublishLoginListener() {
            @Override
            public void onSuccess(String accountId, UserAuthInfo userAuthInfo) {
                loggedIn = userAuthInfo;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                limit = addictLimitType;
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PublishLoginActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(PublishLoginActivity.class, intent).setup();
    }

    /**
     * the user asked to delete the account; the login check after the quick auth banner answers "deletion pending"
     */
    private void loginDuringDeletion() throws Exception {
        send(new DeleteAccountRequest());
        assertEquals(1, ((LoginResponse) send(new CheckLoginRequest(0, 0))).getState());
        startLogin();
        waitUntil(() -> GaiaBaseDialog.getCurrent() instanceof AccountCancelDialog);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out, current dialog " + GaiaBaseDialog.getCurrentDialog());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static IResponse send(FuncMsg request) throws InterruptedException {
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(request);
        final IResponse[] answer = new IResponse[1];
        final boolean[] done = new boolean[1];
        RequestSender.send(msg, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                answer[0] = response;
                done[0] = true;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int ret, String m) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        return answer[0];
    }

    @Test
    public void cachedUserLogsInByQuickAuthWithoutTyping() throws Exception {
        startLogin();
        waitUntil(() -> GaiaBaseDialog.getCurrent() instanceof QuickAuthDialog);
        waitUntil(() -> loggedIn != null);
        assertEquals(cached.getOpenId(), loggedIn.getOpenId());
        assertEquals(cached.getOpenId(), UserStore.getLoginUser().getOpenId());
    }

    @Test
    public void logoutClearsTheUserSoTheNextLoginAsks() throws Exception {
        final boolean[] out = new boolean[1];
        GaiaPublishManager.getInstance().logout2(host, new PublishLogoutListener() {
            @Override
            public void onSuccess() {
                out[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                fail(msg);
            }
        }, 0);
        assertTrue(out[0]);
        assertNull(UserStore.getCurrent());
        assertNull(UserStore.getFirstCacheUser());
        // no auto-login any more: the device's account list (9) instead of quick auth (16)
        GaiaPublishManager.getInstance().login2(host, null);
        assertEquals(9, shadowOf(host).getNextStartedActivity().getIntExtra("targetDialog", 0));
    }

    @Test
    public void continuingLogsInAndEndsTheDeletion() throws Exception {
        loginDuringDeletion();
        assertTrue(GaiaBaseDialog.getCurrent().findViewByName("gpa_ac_btn_confirm").performClick());
        waitUntil(() -> loggedIn != null);
        assertEquals(0, ((LoginResponse) send(new CheckLoginRequest(0, 0))).getState());
    }

    @Test
    public void cancellingKeepsTheDeletionAndShowsTheAccountList() throws Exception {
        loginDuringDeletion();
        assertTrue(GaiaBaseDialog.getCurrent().findViewByName("gpa_ac_btn_cancel").performClick());
        waitUntil(() -> GaiaBaseDialog.getCurrentDialog() == 9);
        assertNull(loggedIn);
        assertEquals(1, ((LoginResponse) send(new CheckLoginRequest(0, 0))).getState());
    }

    @Test
    public void minorOutsidePlayHoursGetsTheRestNoticeAndTheLimit() throws Exception {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -10);
        send(new RealNameRequest("张小明", "110101" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "0012"));
        // the game asks for the notice instead of a silent limit
        GaiaPublishManager.getInstance().showLoginChildNotice2();
        startLogin();
        waitUntil(() -> GaiaBaseDialog.getCurrentDialog() == 28);
        assertTrue(GaiaBaseDialog.getCurrent().findViewByName("gpa_tip_btn_confirm").performClick());
        assertEquals(AddictLimitType.OTHER, limit);
        assertNull(loggedIn);
        assertNull(UserStore.getCurrent());
    }
}

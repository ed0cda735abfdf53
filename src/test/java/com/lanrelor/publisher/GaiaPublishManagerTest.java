/*
 * Tests GaiaPublishManager and its helpers against a new BackendServer for each test.
 * SdkTestSupport's initSdk inits the SDK against that server and returns the activity the calls
 * use. The tests cover server config taking over local values, login list rows, the state with no
 * config, an Alipay order, the float ball, share routing and the server's identity check.
 */
package com.lanrelor.publisher;

import static com.lanrelor.publisher.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelor.publisher.account.callback.AccountCheckCallback;
import com.lanrelor.publisher.account.manager.FloatViewManager;
import com.lanrelor.publisher.account.manager.LoginRequests;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.bean.ShareInfo;
import com.lanrelor.publisher.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.core.listener.PublishShareListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class GaiaPublishManagerTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server is started for every test and stopped in tearDown, so no test sees
        // another's server state.
        server = new BackendServer(BackendServer.DEFAULT_SIGN_KEY);
        activity = initSdk(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initLoadsServerConfigOverLocalAndInitsAdapters() {
        AppPckConfig config = AppInfoHelper.getAppPckConfig();
        // These values must come from the server's answer during initSdk.
        assertEquals(1001, config.getApcId());
        assertEquals("wxstandin0001", config.getWxAppId());
        assertEquals("1.0.0", config.getAppVersion());
        assertEquals(1, config.getScreenOrientation());
        // server pay types [1, 2] with recommended type 1 first; both flags on, the rest off
        assertEquals(Arrays.asList(1, 1, 2), config.getPayTypelist());
        assertEquals(1, config.getAliPayFlag());
        assertEquals(1, config.getWxPayFlag());
        assertEquals(0, config.getDyPayFlag());
        assertTrue(GaiaPublishManager.getWxAdapter().isInited());

        // the game's own pay types take over the server list
        GaiaPublishManager.getInstance().setAppInfo(Arrays.asList(2), 2, 0, null);
        // The game's recommended type 2 is put first again, which gives [2, 2], and once type 1 is
        // gone getAliPayFlag reads 0.
        assertEquals(Arrays.asList(2, 2), config.getPayTypelist());
        assertEquals(0, config.getAliPayFlag());
        // setAppOrientation changes the same config object that was read above.
        GaiaPublishManager.getInstance().setAppOrientation(activity, 2);
        assertEquals(2, config.getScreenOrientation());
    }

    /** the game's login types [WeChat] (as the gaia adapter hands on initCustomLoginConfig([3], orientation)): no account row */
    @Test
    public void customLoginTypesGiveTheLoginListsRows() throws Exception {
        // The login types [3] are set before the login activity is built, and targetDialog 1 is
        // passed in its intent.
        GaiaPublishManager.getInstance().setAppInfoById(Arrays.asList(3), 3, null);
        Robolectric.buildActivity(PublishLoginActivity.class,
                new Intent(activity, PublishLoginActivity.class).putExtra("targetDialog", 1)).setup();
        ViewGroup items = (ViewGroup) at(1).findViewByName("gpa_list_ll_items");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            rows.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        // The rows are read as TextView text and compared with resource strings in order: mobile
        // first, then third party.
        assertEquals(Arrays.asList(string("gpa_da_item_mobile"), string("gpa_da_item_third")), rows);
    }

    /** no app config: the login-type check answers no, the server config request reports failure */
    @Test
    public void withoutAppConfigLoginTypesAreOffAndServerConfigFails() {
        AppInfoHelper.clearAppInfo();
        // With the config cleared, auth type 2 is reported unsupported, and the callback has run
        // by the time initServerAppConfig returns. The null start tells a missing callback apart
        // from true.
        assertFalse(LoginRequests.isAuthTypeSupported(2));
        final Boolean[] result = {null};
        AppInfoHelper.initServerAppConfig(ok -> result[0] = ok);
        assertEquals(Boolean.FALSE, result[0]);
    }

    @Test
    public void alipayOrderEndsUnpaid() throws Exception {
        OrderInfo order = new OrderInfo();
        // The platform order number P1001 also appears in infullData as out_trade_no, and
        // infullType 63 selects how the order is paid.
        order.setPlatformOrderNo("P1001");
        order.setInfullType(63);
        order.setAmount(600);
        order.setInfullData("app_id=2021000000000001&out_trade_no=P1001&total_amount=6.00&sign=abc");
        final String[] result = {null};
        GaiaPublishManager.getInstance().pay(activity, order, new PublishPayListener() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }

            @Override
            public void onDealing() {
                result[0] = "dealing";
            }

            @Override
            public void onError(String msg) {
                result[0] = "error " + msg;
            }
        });
        started(activity, PublishPayActivity.class);
        // The result arrives asynchronously after the pay activity starts, so waitUntil polls the
        // array that the listener writes.
        waitUntil("pay result", () -> result[0] != null);
        assertEquals("cancel", result[0]);
    }

    /** a first start on the device creates a guest user on the server, who becomes the current user */
    private static void createGuest() throws Exception {
        // fetchCacheUser's failure callback is empty, so a failure shows up only as this wait
        // timing out.
        final boolean[] ready = {false};
        LoginRequests.fetchCacheUser(new AccountCheckCallback() {
            @Override
            public void onSuccess() {
                ready[0] = true;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        waitUntil("cached user", () -> ready[0]);
        assertNotNull(UserStore.getCurrent());
        // The guest created by the server must carry reg type 6.
        assertEquals(6, UserStore.getCurrent().getRegType());
    }

    @Test
    public void floatBallShowsAndHidesForTheCurrentUser() throws Exception {
        createGuest();
        FloatViewManager.showFloatView(activity, 0);
        // the ball is added once the activity window has its token
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hide and show both finish on the main looper, so it is idled before each isShow check.
        GaiaPublishManager.getInstance().hideGaiaFloatingView();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatViewManager.getFloatView().isShow());
        GaiaPublishManager.getInstance().showGaiaFloatingView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatViewManager.getFloatView().isShow());
        // The float view is destroyed so this test's ball does not remain in FloatViewManager
        // afterwards.
        FloatViewManager.destroyFloatView();
    }

    @Test
    public void shareGoesToTheChosenPlatformOrTheSystemSheet() throws Exception {
        final String[] result = {null};
        PublishShareListener listener = new PublishShareListener() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = "failed " + msg;
            }
        };
        // shareWayList [7] with a URL share: the listener has already answered success by the time
        // share returns, because result is read straight afterwards.
        JSONObject extra = new JSONObject().put("shareWayList", new JSONArray().put(7))
                .put("title", "标题").put("content", "内容").put("targetUrl", "http://127.0.0.1/s");
        GaiaPublishManager.getInstance().share(activity, listener, ShareInfo.parse(ShareInfo.TYPE_URL, extra));
        assertEquals("success", result[0]);

        // 6 is no share platform
        result[0] = null;
        GaiaPublishManager.getInstance().share(activity, listener,
                ShareInfo.parse(ShareInfo.TYPE_WORD, new JSONObject().put("shareWayList", new JSONArray().put(6)).put("content", "x")));
        // An unknown way reaches onFailed, whose message follows the word failed.
        assertTrue(result[0].startsWith("failed"));

        result[0] = null;
        // With no way list and ifSystem 1, share starts an ACTION_CHOOSER intent whose
        // EXTRA_INTENT carries the content as EXTRA_TEXT.
        GaiaPublishManager.getInstance().share(activity, listener,
                ShareInfo.parse(ShareInfo.TYPE_WORD, new JSONObject().put("ifSystem", 1).put("content", "内容")));
        assertEquals("success", result[0]);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("内容", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void verifyIdentityWithIdInfoChecksOnTheServer() throws Exception {
        createGuest();
        // the login check passed: the guest is the logged-in user
        UserStore.saveAuthInfo(UserStore.getAuthInfo(), UserStore.getLoginTag());
        UserStore.clearPending();
        final Object[] result = {null};
        PublishVerifyIdListener listener = new PublishVerifyIdListener() {
            @Override
            public void onSuccess(JSONObject json) {
                result[0] = json;
            }

            @Override
            public void onFailed(String msg) {
                result[0] = msg;
            }
        };
        // answered serves both calls, so result is reset to null before the second one.
        BooleanSupplier answered = () -> result[0] != null;
        GaiaPublishManager.getInstance().verifyIdentity(activity, listener, RealNameStartWay.ID_INFO_CHECK,
                new JSONObject().put("realName", "张三").put("idCardNo", "123"));
        waitUntil("verify answer", answered);
        // A short id number is refused by the server, and onFailed receives the server's message.
        assertEquals("身份信息有误", result[0]);

        result[0] = null;
        GaiaPublishManager.getInstance().verifyIdentity(activity, listener, RealNameStartWay.ID_INFO_CHECK,
                new JSONObject().put("realName", "张三").put("idCardNo", "110101200001011234"));
        waitUntil("verify answer", answered);
        // The eighteen-digit id passes; the server's JSON carries adultFlag 1, and the login user
        // now has identityFlag 1.
        assertEquals(1, ((JSONObject) result[0]).getInt("adultFlag"));
        assertEquals(1, UserStore.getLoginUser().getIdentityFlag());
    }
}

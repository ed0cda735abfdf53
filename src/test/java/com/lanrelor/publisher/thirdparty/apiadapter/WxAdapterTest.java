/*
 * Exercises login, pay and image share on the WeChat adapter from AdapterRegistry. setUp resets
 * WXHelper's static instance and init flag by reflection, then initialises the adapter with the
 * application and an app id, so each test starts from one fresh init. Login and pay answer only
 * through an entry activity. The adapter starts an intent, nextStarted checks which class it
 * targets, and launch builds that activity with the intent, after which the listener has written
 * to result. WXAPIFactory's paid flag is static and is cleared in tearDown.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.wx.WxLoginListener;
import com.lanrelor.publisher.core.listener.wx.WxPayListener;
import com.lanrelor.publisher.core.listener.wx.WxShareListener;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

/** WeChat login, pay and image share through the registered adapter; WeChat answers through the app's wxapi entry activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxAdapterTest {
    private Application app;
    private IWxAdapter wx;
    /**
     * Every callback appends to this one buffer and each test expects a single answer, so the full
     * text is compared.
     */
    private final StringBuilder result = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        for (String name : new String[] {"mWXHelper", "mInitedFlag"}) {
            Field f = Class.forName("com.tencent.mm.opensdk.apiadapter.WXHelper").getDeclaredField(name);
            f.setAccessible(true);
            // Clearing the helper instance and the init flag makes wx.init below initialise anew
            // instead of reusing a previous test's state.
            f.set(null, name.equals("mInitedFlag") ? (Object) false : null);
        }
        app = RuntimeEnvironment.getApplication();
        wx = AdapterRegistry.getWxAdapter();
        // The application, not an activity, is passed, so started intents are recorded on the
        // application's shadow, where nextStarted reads them.
        wx.init(app, "wx0123456789");
    }

    @After
    public void tearDown() {
        WXAPIFactory.setPaidForTest(false);
    }

    private Intent nextStarted(String entry) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent must target the named entry class in the wxapi package; any other class fails
        // here before launch.
        assertEquals("com.cx.bokesdk.wxapi." + entry, intent.getComponent().getClassName());
        return intent;
    }

    /** Launches the started intent's activity as the system would, following an activity-alias to its target. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // getActivityInfo throws if the component is not declared in the manifest; for a declared
        // alias, targetActivity names the class to instantiate.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
    }

    @Test
    public void loginAnswersWithTheCodeDeliveredThroughWXEntryActivity() throws Exception {
        wx.doLogin(new WxLoginListener() {
            @Override
            public void onSuccess(String code) {
                result.append(code);
            }

            @Override
            public void onError(int code) {
                result.append("error ").append(code);
            }
        });
        launch(nextStarted("WXEntryActivity"));
        // The code delivered through WXEntryActivity is a fixed prefix followed by 32 lowercase
        // hexadecimal characters.
        assertTrue(result.toString(), result.toString().matches("wxcode-[0-9a-f]{32}"));
    }

    private void pay(String appId) throws Exception {
        OrderInfo order = new OrderInfo();
        order.setPlatformOrderNo("P1001");
        // Only appid varies between tests; the other fields are fixed sample values carried in the
        // order's infull data.
        order.setInfullData("{\"appid\":\"" + appId + "\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410272009395522657a690389285100\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}");
        // Pay support is asserted first, so a failure there points at init rather than at doPay.
        assertTrue(wx.checkSupportPay());
        wx.doPay(order, new WxPayListener() {
            @Override
            public void onSuccess(String orderNo) {
                result.append("paid ").append(orderNo);
            }

            @Override
            public void onError(int code, String msg, String orderNo) {
                result.append("error ").append(code).append(' ').append(orderNo);
            }

            @Override
            public void onCancel(String orderNo) {
                result.append("cancel ").append(orderNo);
            }
        });
        // The pay answer comes from launching WXPayEntryActivity with the intent the adapter
        // started.
        launch(nextStarted("WXPayEntryActivity"));
    }

    @Test
    public void paymentAnswersUnpaidThroughWXPayEntryActivity() throws Exception {
        pay("wx0123456789");
        // With the paid flag off, the result comes back through onCancel with the platform order
        // number.
        assertEquals("cancel P1001", result.toString());
    }

    @Test
    public void paymentTheTestMarksPaidSucceeds() throws Exception {
        WXAPIFactory.setPaidForTest(true);
        pay("wx0123456789");
        assertEquals("paid P1001", result.toString());
    }

    @Test
    public void paymentForAnotherAppIdIsAnError() throws Exception {
        WXAPIFactory.setPaidForTest(true);
        pay("wxother");
        // An appid other than the one given to init is answered through onError with code 4, even
        // with the paid flag set.
        assertEquals("error 4 P1001", result.toString());
    }

    @Test
    public void sharingALargeFileThatIsNoImageSharesItAsItIs() throws Exception {
        // The 5 MiB zero-filled file cannot decode as a bitmap, so this covers the share path for
        // data that is not an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = new File(app.getExternalFilesDir(null), "save.dat");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[5 * 1024 * 1024]);
        }
        wx.shareImg(new WxShareListener() {
            @Override
            public void onSuccess() {
                result.append("shared");
            }

            @Override
            public void onError(int code) {
                result.append("error ").append(code);
            }
        }, 0, app, file.getPath());
        // The share answers before shareImg returns, without any entry activity being launched or
        // the looper idled.
        assertEquals("shared", result.toString());
    }
}
